package tests.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import tests.Jobs;

class FabricJobsTest extends Jobs {
    @Test
    void sizeLimitRefusesLessThanOne() {
        String out = run("gamerule floataterSizeLimit 0\ngamerule floataterSizeLimit 1\ngamerule floataterSizeLimit 32");
        assertEquals("error: Integer must not be less than 1, found 0", out.strip());
    }
}
