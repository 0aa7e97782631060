/*
 * Runs the shared Jobs suite under the Fabric start, plus three Fabric-only checks. The first two
 * mirror the Forge class: the size gamerule rejects 0, and a rider's walk animation speed stays at
 * zero. The third reads the level's registered structures through MovingStructureAccessor and
 * checks that none belongs to a removed carrier.
 */
package tests.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import fabric.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import intermediary.net.minecraft.host.Host;

import org.junit.jupiter.api.Test;

import tests.Jobs;

class FabricJobsTest extends Jobs {
    @Test
    void sizeLimitRefusesLessThanOne() {
        String out = run("gamerule floataterSizeLimit 0\ngamerule floataterSizeLimit 1\ngamerule floataterSizeLimit 32");
        // Setting 1 and 32 must print nothing, since the stripped output has to be exactly the one
        // error.
        assertEquals("error: Integer must not be less than 1, found 0", out.strip());
    }

    @Test
    void riderWalkAnimationIgnoresTheStructureMotion() {
        // The player is teleported onto the stone slab next to the engine and makes no input of
        // its own during the ten ticks.
        run("""
                fill 11000 64 0 11002 64 1 minecraft:stone
                setblock 11000 64 0 floatater:floatater[facing=east]
                setblock 11000 64 -1 minecraft:redstone_block
                tp 11001.5 65 0.5
                tick 10""");
        // The walk animation speed must be 0 within 1e-6.
        assertEquals(0, Host.INSTANCE.player().field_42108.speed(), 1e-6);
    }

    @Test
    void serverRegistryDropsTheStructureOfARemovedCarrier() {
        // A one-block air gap at x 12001 separates the lone stone from the engine.
        run("""
                setblock 12000 64 0 floatater:floatater[facing=east]
                setblock 12000 64 1 minecraft:redstone_block
                setblock 12002 64 0 minecraft:stone
                tick 20""");
        // If no structure is registered, the loop passes without checking anything.
        for (MovingStructure structure : ((MovingStructureAccessor) Host.INSTANCE.level()).floatater$getStructures()) {
            assertFalse(structure.carrier().method_31481(), "structure of a removed carrier still registered");
        }
    }
}
