// Stand-in for Minecraft 1.20.1's ClipContext (Mojang name, SRG members).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /**
     * OUTLINE and VISUAL hit any non-air state in this stub, and the fluid mode is ignored, while
     * Minecraft tests the shape each mode names.
     */
    public boolean hits(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? !state.getCollisionShape(level, pos).isEmpty() : !state.m_60795_();
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY
    }
}
