// Stand-in for Minecraft 1.20.1's VoxelShape as a list of boxes (Mojang name, SRG members).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/**
 * Unlike Minecraft's abstract VoxelShape, which is built on a discrete voxel grid, this stub is a
 * final class holding a plain list of boxes. Its collide method clips the distance against each
 * box in turn.
 */
public final class VoxelShape {
    private static final double EPSILON = 1.0E-7;
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public VoxelShape move(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(box -> box.m_82386_(x, y, z)).toList());
    }

    public AABB bounds() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB bounds = boxes.get(0);
        for (AABB box : boxes) {
            bounds = new AABB(Math.min(bounds.f_82288_, box.f_82288_), Math.min(bounds.f_82289_, box.f_82289_), Math.min(bounds.f_82290_, box.f_82290_),
                    Math.max(bounds.f_82291_, box.f_82291_), Math.max(bounds.f_82292_, box.f_82292_), Math.max(bounds.f_82293_, box.f_82293_));
        }
        return bounds;
    }

    public double collide(Direction.Axis axis, AABB moving, double distance) {
        int a = axis.ordinal();
        int b = (a + 1) % 3;
        int c = (a + 2) % 3;
        for (AABB box : boxes) {
            if (Math.abs(distance) < EPSILON) {
                return 0.0;
            }
            if (moving.max(b) - EPSILON <= box.min(b) || moving.min(b) + EPSILON >= box.max(b)
                    || moving.max(c) - EPSILON <= box.min(c) || moving.min(c) + EPSILON >= box.max(c)) {
                continue;
            }
            if (distance > 0.0 && box.min(a) >= moving.max(a) - EPSILON) {
                distance = Math.min(distance, box.min(a) - moving.max(a));
            } else if (distance < 0.0 && box.max(a) <= moving.min(a) + EPSILON) {
                distance = Math.max(distance, box.max(a) - moving.min(a));
            }
        }
        return distance;
    }
}
