package tests.forge;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import tests.Jobs;

class ForgeJobsTest extends Jobs {
    @Test
    void sizeLimitHasNoMinimum() {
        String out = run("gamerule floataterSizeLimit 0\ngamerule floataterSizeLimit 32");
        assertFalse(out.contains("error:"), out);
    }
}
