/*
 * Drives the mod end to end through Console scripts: each test places blocks, powers engines,
 * advances ticks or reloads, then compares the text the host prints for blocks and entities. Tests
 * build at separate x offsets because Console keeps one world for all of them and entities() only
 * looks at a 500-wide band. Timing checks lean on a single engine moving its carrier 0.1 block per
 * tick and on the 20-tick pause after a reload.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

public abstract class Jobs {
    protected static String run(String script) {
        return Console.run(script);
    }

    /**
     * Splits each entities line into at most six fields: the first is what tests pass to interact,
     * the second the type, then x, y and z, and the sixth the rest, which tests search for NBT
     * text. Only x in [fromX, fromX + 500) is kept, so entities from other tests' areas are
     * skipped.
     */
    protected static List<String[]> entities(String type, int fromX) {
        return run("entities").lines().map(line -> line.split(" ", 6))
                .filter(p -> p[1].equals(type) && Double.parseDouble(p[2]) >= fromX && Double.parseDouble(p[2]) < fromX + 500)
                .toList();
    }

    protected static void assertBlocks(String expected, String box) {
        // The output is stripped, so an empty box compares equal to an empty expected string.
        assertEquals(expected, run("blocks " + box).strip());
    }

    @Test
    public void job1StartRegistersTheContent() {
        // Uses each registered item and entity once; success means no error line, the egg-throw
        // sound from the sticky wand, the placed block states, and the summoned control block gone
        // after three ticks.
        String out = run("""
                tp 1000.5 64 0.5 -90 0
                use floatater:floatato
                use floatater:floatater 1003 65 0 up
                use floatater:debug_floatater 1003 65 0 south
                use floatater:sticky_wand
                summon floatater:structure_control_block 1000 70 0
                gamerule floataterSizeLimit 32
                tick 3""");
        assertFalse(out.contains("error:"), out);
        assertTrue(out.contains("client sound minecraft:entity.egg.throw"), out);
        assertBlocks("""
                1003 65 0 floatater:floatato
                1003 65 1 floatater:debug_floatater[facing=east,scanning=false,triggered=false]
                1003 66 0 floatater:floatater[facing=east,triggered=false]""", "1000 60 -5 1010 70 5");
        assertTrue(entities("floatater:structure_control_block", 1000).isEmpty());
    }

    @Test
    public void job2PoweredFloataterCapturesTheStructureAndMovesIt() {
        // Two east-facing engines stacked at y 64 and 65 with stone in front; the redstone block
        // on top touches the structure, so it is captured too and the whole box up to y 66 ends
        // empty.
        run("""
                setblock 2000 64 0 floatater:floatater[facing=east]
                setblock 2000 65 0 floatater:floatater[facing=east]
                fill 2001 64 0 2001 65 0 minecraft:stone
                setblock 2000 66 0 minecraft:redstone_block
                setblock 2012 64 0 minecraft:stone
                tick 5""");
        assertBlocks("", "2000 64 0 2001 66 0");
        List<String[]> carriers = entities("floatater:structure_carrier", 2000);
        assertEquals(1, carriers.size());
        assertEquals("2001 64 0", String.join(" ", carriers.get(0)[2], carriers.get(0)[3], carriers.get(0)[4]));
        // Two engines give 0.2f here, against the 0.1 per tick a single engine shows in
        // reloadWhileMovingPausesTwentyTicks.
        assertTrue(carriers.get(0)[5].contains("movement_speed:0.2f"), carriers.get(0)[5]);
    }

    @Test
    public void sizeLimitKeepsALargerStructureInPlace() {
        // The structure spans x 2500 to 2502, three cells, above a limit of 2, so the engine is
        // triggered but nothing is removed; the limit goes back to 32 because later tests share
        // this world.
        run("""
                gamerule floataterSizeLimit 2
                setblock 2500 64 0 floatater:floatater[facing=east]
                fill 2501 64 0 2502 64 0 minecraft:stone
                setblock 2500 64 1 minecraft:redstone_block
                tick 5
                gamerule floataterSizeLimit 32""");
        assertBlocks("""
                2500 64 0 floatater:floatater[facing=east,triggered=true]
                2500 64 1 minecraft:redstone_block
                2501 64 0 minecraft:stone
                2502 64 0 minecraft:stone""", "2500 64 0 2502 64 1");
        assertTrue(entities("floatater:structure_carrier", 2500).isEmpty());
    }

    @Test
    public void job3CarrierStopsOneBlockShortAndPlacesTheBlocks() {
        run("""
                setblock 3000 64 0 floatater:floatater[facing=east]
                setblock 3001 64 0 minecraft:stone
                setblock 3000 64 1 minecraft:redstone_block
                setblock 3005 64 0 minecraft:stone
                setblock 3000 317 0 floatater:floatater[facing=up]
                setblock 3000 318 0 minecraft:stone
                setblock 3001 317 0 minecraft:redstone_block
                tick 40""");
        // With the wall at x 3005 the stone stops at 3004, one cell short, so everything shifts by
        // 3 and the engine ends at 3003.
        assertBlocks("""
                3003 64 0 floatater:floatater[facing=east,triggered=true]
                3003 64 1 minecraft:redstone_block
                3004 64 0 minecraft:stone
                3005 64 0 minecraft:stone""", "3000 64 0 3005 64 1");
        // The upward engine starts at y 317 with its stone at 318; both rise by one, leaving the
        // stone at y 319.
        assertBlocks("""
                3000 318 0 floatater:floatater[facing=up,triggered=true]
                3000 319 0 minecraft:stone
                3001 318 0 minecraft:redstone_block""", "3000 310 0 3001 319 0");
        assertTrue(entities("floatater:structure_carrier", 3000).isEmpty());
    }

    @Test
    public void job4SlimeballStopsAStructure() {
        // The structure starts moving east toward x 4012; after 5 ticks the player stands at x
        // 4008.5 facing west (yaw 90) and throws a slimeball back at it, with the sound at the
        // player's position.
        String out = run("""
                setblock 4000 64 0 floatater:floatater[facing=east]
                setblock 4001 64 0 minecraft:stone
                setblock 4000 64 -1 minecraft:redstone_block
                setblock 4012 64 0 minecraft:stone
                tick 5
                tp 4008.5 63.5 0.5 90 0
                use floatater:sticky_wand
                tick 15""");
        assertTrue(out.contains("client sound minecraft:entity.egg.throw 4008.5 63.5 0.5"), out);
        assertTrue(out.contains("client particle minecraft:item"), out);
        // The hit halts the structure after a shift of one, so engine, stone and redstone block
        // sit one cell east of where they started.
        assertBlocks("""
                4001 64 -1 minecraft:redstone_block
                4001 64 0 floatater:floatater[facing=east,triggered=true]
                4002 64 0 minecraft:stone""", "4000 64 -1 4011 64 0");
    }

    @Test
    public void job4SlimeballSlowsALivingEntity() {
        // The pig stands 5 blocks east of the player, who faces east with pitch 12 so the throw
        // dips toward it.
        run("""
                summon minecraft:pig 4505.5 64 0.5
                setblock 4505 63 0 minecraft:stone
                tp 4500.5 64 0.5 -90 12
                use floatater:sticky_wand
                tick 10""");
        String pig = entities("minecraft:pig", 4500).get(0)[5];
        assertTrue(pig.contains("ActiveEffects:[{Amplifier:1,") && pig.contains("Id:2}"), pig);
    }

    @Test
    public void job5ControlBlockFollowsAndStopsItsCarrier() {
        // After 12 ticks the control block must be at 5002.5 65 0.5, the centre of the cell one
        // east of the lever's starting cell, showing it follows the carrier.
        run("""
                setblock 5000 64 0 floatater:floatater[facing=east]
                setblock 5001 64 0 minecraft:stone
                setblock 5001 65 0 minecraft:lever
                setblock 5000 64 -1 minecraft:redstone_block
                setblock 5010 64 0 minecraft:stone
                tick 12""");
        String[] control = entities("floatater:structure_control_block", 5000).get(0);
        assertEquals("5002.5 65 0.5", String.join(" ", control[2], control[3], control[4]));
        // Interacting by the first entity field stops the carrier; blocks are placed one cell east
        // of their start, the lever unpowered, and the control block removed.
        run("interact " + control[0] + "\ntick 10");
        assertBlocks("""
                5001 64 -1 minecraft:redstone_block
                5001 64 0 floatater:floatater[facing=east,triggered=true]
                5002 64 0 minecraft:stone
                5002 65 0 minecraft:lever[powered=false]""", "5000 64 -1 5009 65 0");
        assertTrue(entities("floatater:structure_control_block", 5000).isEmpty());
    }

    @Test
    public void job6DebugFloataterScansOnePositionPerTick() {
        // Two ticks in, only the first cell ahead of the engine, 6001 64 0, has been sent as a
        // marker; each of the next three ticks adds one, and the resulting carrier records
        // debug_mode.
        String out = run("""
                tp 6000.5 70 0.5
                setblock 6000 64 0 floatater:debug_floatater[facing=east]
                fill 6001 64 0 6002 64 0 minecraft:stone
                setblock 6000 64 -1 minecraft:redstone_block
                setblock 6010 64 0 minecraft:stone
                tick 2""");
        assertEquals(List.of("client marker 6001 64 0 ff00ff00 5000"), out.lines().filter(l -> l.startsWith("client marker")).toList());
        out = run("tick 3");
        assertEquals(3, out.lines().filter(l -> l.startsWith("client marker")).count(), out);
        assertTrue(entities("floatater:structure_carrier", 6000).get(0)[5].contains("debug_mode:1b"));
    }

    @Test
    public void job6LosingPowerCancelsTheScan() {
        // Removing the redstone block two ticks into the scan must leave every block in place,
        // clear scanning and triggered, and create no carrier.
        run("""
                tp 6500.5 70 0.5
                setblock 6500 64 0 floatater:debug_floatater[facing=east]
                fill 6501 64 0 6502 64 0 minecraft:stone
                setblock 6500 64 -1 minecraft:redstone_block
                tick 2
                setblock 6500 64 -1 minecraft:air
                tick 10""");
        assertBlocks("""
                6500 64 0 floatater:debug_floatater[facing=east,scanning=false,triggered=false]
                6501 64 0 minecraft:stone
                6502 64 0 minecraft:stone""", "6500 64 -1 6510 64 0");
        assertTrue(entities("floatater:structure_carrier", 6500).isEmpty());
    }

    @Test
    public void job7FloatatoPlacesOnABlockOrThreeBlocksAhead() {
        // Used in the air with the player at 7000.5 64 facing east, the floatato lands at 7003 65
        // 0, three blocks ahead; used on the top face of the stone at 7000 63 5, it lands at 7000
        // 64 5.
        run("""
                tp 7000.5 64 0.5 -90 0
                use floatater:floatato
                setblock 7000 63 5 minecraft:stone
                use floatater:floatato 7000 63 5 up""");
        assertBlocks("""
                7000 63 5 minecraft:stone
                7000 64 5 floatater:floatato
                7003 65 0 floatater:floatato""", "6995 60 -5 7010 70 10");
    }

    @Test
    public void job8EntityRidesTheStructureAcrossAReload() {
        // A 3 by 2 stone deck with the engine at one corner carries a pig and the player; after 21
        // ticks the pig must be past x 8003 and still at exactly y 65.
        run("""
                fill 8000 64 0 8002 64 1 minecraft:stone
                setblock 8000 64 0 floatater:floatater[facing=east]
                setblock 8000 64 -1 minecraft:redstone_block
                setblock 8008 64 0 minecraft:stone
                summon minecraft:pig 8001.5 65 0.5
                tp 8001.5 65 1.5
                tick 21""");
        String[] pig = entities("minecraft:pig", 8000).get(0);
        assertTrue(Double.parseDouble(pig[2]) > 8003 && pig[3].equals("65"), String.join(" ", pig));
        run("reload\ntick 20");
        // For 20 ticks after the reload the structure is paused, so the player's x still equals
        // the pig's x from before it.
        assertEquals(pig[2], entities("minecraft:player", 8000).get(0)[2]);
        run("tick 10");
        String[] moved = entities("minecraft:pig", 8000).get(0);
        // Ten more ticks at 0.1 per tick move the pig about 1.0, above the 0.8 threshold, and the
        // player keeps the same x.
        assertTrue(Double.parseDouble(moved[2]) - Double.parseDouble(pig[2]) > 0.8 && moved[3].equals("65"), String.join(" ", moved));
        assertEquals(moved[2], entities("minecraft:player", 8000).get(0)[2]);
    }

    @Test
    public void riderStaysAttachedThirtyTicksAfterItsLastContact() {
        // The player rides for 6 ticks, then is teleported onto the stone at 8501 63 5, off the
        // deck; the floatater_grid tag must remain after 29 ticks and be gone at tick 30.
        run("""
                fill 8500 64 0 8502 64 1 minecraft:stone
                setblock 8500 64 0 floatater:floatater[facing=east]
                setblock 8500 64 -1 minecraft:redstone_block
                setblock 8501 63 5 minecraft:stone
                tp 8501.5 65 0.5
                tick 6
                tp 8501.5 64 5.5
                tick 29""");
        assertTrue(entities("minecraft:player", 8500).get(0)[5].contains("floatater_grid"));
        run("tick 1");
        assertFalse(entities("minecraft:player", 8500).get(0)[5].contains("floatater_grid"));
        // Repeats the setup 100 blocks east with a reload 5 ticks after the last contact; 32 ticks
        // later the tag must be gone.
        run("""
                fill 8600 64 0 8602 64 1 minecraft:stone
                setblock 8600 64 0 floatater:floatater[facing=east]
                setblock 8600 64 -1 minecraft:redstone_block
                setblock 8601 63 5 minecraft:stone
                tp 8601.5 65 0.5
                tick 6
                tp 8601.5 64 5.5
                tick 5
                reload
                tick 32""");
        assertFalse(entities("minecraft:player", 8600).get(0)[5].contains("floatater_grid"));
    }

    @Test
    public void reloadedPlayerWithoutItsStructureFloatsUntilTheLookupGivesUp() {
        // With the wall at 8704 the structure moves one cell and places itself within 18 ticks,
        // leaving the player tagged but no carrier.
        run("""
                fill 8700 64 0 8702 64 1 minecraft:stone
                setblock 8700 64 0 floatater:floatater[facing=east]
                setblock 8700 64 -1 minecraft:redstone_block
                setblock 8704 64 0 minecraft:stone
                tp 8701.5 65 0.5
                tick 18""");
        assertTrue(entities("minecraft:player", 8700).get(0)[5].contains("floatater_grid"));
        assertTrue(entities("floatater:structure_carrier", 8700).isEmpty());
        // After the reload the player has no structure to find: it keeps NoGravity through tick 39
        // and loses it at tick 40.
        run("reload\ntick 39");
        assertTrue(entities("minecraft:player", 8700).get(0)[5].contains("NoGravity:1b"));
        run("tick 1");
        assertFalse(entities("minecraft:player", 8700).get(0)[5].contains("NoGravity"));
    }

    @Test
    public void job9CarrierAndControlBlockSurviveAReload() {
        run("""
                setblock 9000 64 0 floatater:floatater[facing=east]
                setblock 9001 64 0 minecraft:stone
                setblock 9001 65 0 minecraft:lever
                setblock 9000 64 1 minecraft:redstone_block
                setblock 9009 64 0 minecraft:stone
                tick 5""");
        // The carrier and control block NBT must read back unchanged after the reload.
        String carrier = entities("floatater:structure_carrier", 9000).get(0)[5];
        String control = entities("floatater:structure_control_block", 9000).get(0)[5];
        run("reload");
        assertEquals(carrier, entities("floatater:structure_carrier", 9000).get(0)[5]);
        assertEquals(control, entities("floatater:structure_control_block", 9000).get(0)[5]);
        // One tick into the post-reload pause, interacting stops the structure at its start, so
        // the blocks are placed with no shift.
        run("tick 1\ninteract " + entities("floatater:structure_control_block", 9000).get(0)[0] + "\ntick 10");
        assertBlocks("""
                9000 64 0 floatater:floatater[facing=east,triggered=true]
                9000 64 1 minecraft:redstone_block
                9001 64 0 minecraft:stone
                9001 65 0 minecraft:lever[powered=false]""", "9000 64 0 9008 65 1");
    }

    @Test
    public void reloadWhileMovingPausesTwentyTicks() {
        run("""
                setblock 9500 64 0 floatater:floatater[facing=east]
                setblock 9501 64 0 minecraft:stone
                setblock 9500 64 1 minecraft:redstone_block
                setblock 9509 64 0 minecraft:stone
                tick 5
                reload
                tick 20""");
        // After five ticks before the reload and twenty after, the carrier is still at its start x
        // 9500.5; the next tick adds one step of 0.1.
        assertEquals("9500.5", entities("floatater:structure_carrier", 9500).get(0)[2]);
        run("tick 1");
        assertEquals("9500.6", entities("floatater:structure_carrier", 9500).get(0)[2]);
    }

    @Test
    public void carrierWithNothingToMovePlacesAndGoes() {
        // A carrier summoned with no blocks is in PLACING with a timer of 2 after one tick and is
        // gone three ticks later.
        run("summon floatater:structure_carrier 9700 64 0\ntick 1");
        assertTrue(entities("floatater:structure_carrier", 9700).get(0)[5].contains("state:\"PLACING\",state_timer:2"));
        run("tick 3");
        assertTrue(entities("floatater:structure_carrier", 9700).isEmpty());
    }

    @Test
    public void job10ClientDrawsEasesAndClosesTheStructure() {
        String out = run("""
                tp 10000.5 70 0.5
                setblock 10000 64 0 floatater:floatater[facing=east]
                setblock 10001 64 0 minecraft:stone
                setblock 10000 64 1 minecraft:redstone_block
                setblock 10004 64 0 minecraft:stone
                tick 2""");
        // The first two ticks draw the solid layer at x 10000.1 and then 10000.15, steps smaller
        // than a whole block.
        assertTrue(out.contains("client draw solid 56 10000.1 64 0\n") && out.contains("client draw solid 56 10000.15 64 0\n"), out);
        out = run("tick 40");
        assertTrue(out.contains("client particle minecraft:cloud"), out);
        List<String> lines = out.lines().filter(l -> l.startsWith("client draw solid 56 1000") || l.startsWith("client buffer freed")).toList();
        // After the last draw at 10002 64 0, the engine's cell after a two-cell move that stops
        // one short of the wall at 10004, only frees of the solid buffer may follow.
        int last = lines.lastIndexOf("client draw solid 56 10002 64 0");
        assertEquals(Set.of("client buffer freed solid"), Set.copyOf(lines.subList(last + 1, lines.size())), out);
    }

    /** Structure B starts whole-block and must see the wall that A lands at O+3f in the tick B captures. */
    @ParameterizedTest
    @ValueSource(strings = {"east", "west", "up", "down", "south", "north"})
    public void wholeBlockStartChecksTheFirstCellAhead(String direction) {
        // names and units share one order, so the parameter picks f; s is a side unit across f,
        // south when f lies along x and east otherwise, and each direction gets its own origin 100
        // apart in x.
        List<String> names = List.of("east", "west", "up", "down", "south", "north");
        int[][] units = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        int[] f = units[names.indexOf(direction)];
        int[] s = f[0] != 0 ? units[4] : units[0];
        int[] o = {20000 + 100 * names.indexOf(direction), 64, 0};
        String side = f[0] != 0 ? "south" : "east";
        // A faces s and starts three cells ahead of O at side -6; it slides along s until its
        // stone, at side -5, stops one short of the wall at side 1, which puts that stone at O+3f.
        // B is then built at O with stones at 1f and 2f and powered from side 1.
        run(String.join("\n",
                "setblock " + at(o, f, 3, s, -6) + " floatater:floatater[facing=" + side + "]",
                "setblock " + at(o, f, 3, s, -5) + " minecraft:stone",
                "setblock " + at(o, f, 3, s, 1) + " minecraft:stone",
                "setblock " + at(o, f, 4, s, -6) + " minecraft:redstone_block",
                "tick 56",
                "setblock " + at(o, f, 1, s, 0) + " minecraft:stone",
                "setblock " + at(o, f, 2, s, 0) + " minecraft:stone",
                "setblock " + at(o, f, 0, s, 0) + " floatater:floatater[facing=" + direction + "]",
                "setblock " + at(o, f, 0, s, 1) + " minecraft:redstone_block",
                "tick 61"));
        // B must stay put because its first cell ahead, 3f, holds A's stone, and the cell at 4f
        // must be empty.
        Set<String> expected = Set.of(at(o, f, 0, s, 0) + " floatater:floatater[facing=" + direction + ",triggered=true]",
                at(o, f, 1, s, 0) + " minecraft:stone", at(o, f, 2, s, 0) + " minecraft:stone", at(o, f, 3, s, 0) + " minecraft:stone");
        assertEquals(expected, run("blocks " + at(o, f, 0, s, 0) + " " + at(o, f, 4, s, 0)).lines().collect(Collectors.toSet()));
    }

    /**
     * Returns O + forward*f + side*s as x y z; for east with O at 20000 64 0, at(o, f, 3, s, -6)
     * gives 20003 64 -6.
     */
    private static String at(int[] o, int[] f, int forward, int[] s, int side) {
        return (o[0] + forward * f[0] + side * s[0]) + " " + (o[1] + forward * f[1] + side * s[1]) + " " + (o[2] + forward * f[2] + side * s[2]);
    }
}
