// Stand-in for Minecraft 1.20.1's BlockGetter (Mojang name, SRG members).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);

    default BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * This stub steps through whole block cells and ignores the fluid mode. A hit reports the
     * point where the ray enters the cell, not a point on the block's shape. Minecraft clips
     * against each block's actual shape and can also hit fluids.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = to.m_82546_(from);
        int[] cell = {(int) Math.floor(from.f_82479_), (int) Math.floor(from.f_82480_), (int) Math.floor(from.f_82481_)};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {d.f_82479_, d.f_82480_, d.f_82481_};
        double[] next = new double[3];
        for (int a = 0; a < 3; a++) {
            next[a] = delta[a] == 0 ? Double.POSITIVE_INFINITY
                    : ((delta[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a]) / Math.abs(delta[a]));
        }
        Direction enteredFace = null;
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (context.hits(m_8055_(pos), this, pos)) {
                if (enteredFace == null) {
                    Vec3 inside = from.m_82549_(d.m_82490_(0.001));
                    return new BlockHitResult(inside, Direction.getNearest(d.f_82479_, d.f_82480_, d.f_82481_).m_122424_(), pos, true);
                }
                return new BlockHitResult(from.m_82549_(d.m_82490_(t)), enteredFace, pos, false);
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[axis];
            next[axis] += 1 / Math.abs(delta[axis]);
            int step = delta[axis] > 0 ? 1 : -1;
            cell[axis] += step;
            Direction[] faces = axis == 0 ? new Direction[]{Direction.EAST, Direction.WEST}
                    : axis == 1 ? new Direction[]{Direction.UP, Direction.DOWN} : new Direction[]{Direction.SOUTH, Direction.NORTH};
            enteredFace = step > 0 ? faces[1] : faces[0];
        }
        Vec3 back = from.m_82546_(to);
        return BlockHitResult.miss(to, Direction.getNearest(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274446_(to));
    }
}
