/*
 * Runs the shared Jobs suite under the common start. Three inherited jobs are switched off
 * because, as their Disabled reasons say, that start applies no entity mixins. Two checks exist
 * only here: one calls StructureCollisionHelper directly on a falling pig, and one checks that the
 * floataterSizeLimit gamerule rejects 0.
 */
package tests.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import common.io.github.jason13official.floatater.api.common.util.CollideResult;
import common.io.github.jason13official.floatater.impl.common.grid.StructureCollisionHelper;

import net.minecraft.host.Host;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

import tests.Jobs;

class CommonJobsTest extends Jobs {
    /**
     * An empty override marked Disabled stops JUnit from running the inherited job for this class.
     * If the override is removed, the Jobs version runs again. The two overrides below follow the
     * same pattern.
     */
    @Test
    @Disabled("the common start applies no entity mixins, so nothing rides a structure")
    @Override
    public void job8EntityRidesTheStructureAcrossAReload() {}

    @Test
    @Disabled("the common start applies no entity mixins")
    @Override
    public void riderStaysAttachedThirtyTicksAfterItsLastContact() {}

    @Test
    @Disabled("the common start applies no entity mixins")
    @Override
    public void reloadedPlayerWithoutItsStructureFloatsUntilTheLookupGivesUp() {}

    @Test
    void collisionHelperLandsAFallingEntityOnAMovingStructure() {
        run("""
                fill 8000 64 0 8002 64 1 minecraft:stone
                setblock 8000 64 0 floatater:floatater[facing=east]
                setblock 8000 64 -1 minecraft:redstone_block
                summon minecraft:pig 8001.5 66 0.5
                tick 1""");
        // The pig's id comes from the first column of the first row that entities returns for pigs
        // near 8000, parsed as an integer. The test therefore fails if no pig is listed.
        Entity pig = Host.INSTANCE.level().m_6815_(Integer.parseInt(entities("minecraft:pig", 8000).get(0)[0]));
        // A null entity and a downward move of 2 blocks are handed to the helper, together with
        // values taken from the pig.
        CollideResult result = StructureCollisionHelper.collide(null, new Vec3(0, -2, 0), pig.m_20191_(), pig.m_9236_(), false, 0.6F);
        // The expected Y movement is 65 minus the pig's current height, so the pig should stop on
        // the top face of the stone layer at y 64. A pig still at 66 would give -1 instead of the
        // full -2.
        assertEquals(65 - pig.m_20186_(), result.movement().f_82480_, 1e-6);
        assertNotNull(result.subGrid());
    }

    @Test
    void sizeLimitRefusesLessThanOne() {
        // Only the first command may print anything. The stripped output must equal that single
        // error line, so setting 1 and 32 has to be silent.
        String out = run("gamerule floataterSizeLimit 0\ngamerule floataterSizeLimit 1\ngamerule floataterSizeLimit 32");
        assertEquals("error: Integer must not be less than 1, found 0", out.strip());
    }
}
