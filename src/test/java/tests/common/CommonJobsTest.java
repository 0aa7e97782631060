package tests.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

import tests.Jobs;

class CommonJobsTest extends Jobs {
    @Test
    @Disabled("the common start applies no entity mixins, so nothing rides a structure")
    @Override
    public void job8EntityRidesTheStructureAcrossAReload() {}

    @Test
    void sizeLimitRefusesLessThanOne() {
        String out = run("gamerule floataterSizeLimit 0\ngamerule floataterSizeLimit 1\ngamerule floataterSizeLimit 32");
        assertEquals("error: Integer must not be less than 1, found 0", out.strip());
    }
}
