// Stand-in for Minecraft 1.20.1's CollisionGetter (Mojang name, SRG members).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    BlockGetter m_7925_(int chunkX, int chunkZ);

    List<VoxelShape> m_183134_(Entity entity, AABB box);

    /**
     * This stub eagerly collects every shape whose whole unit cell touches the box and ignores the
     * entity, while Minecraft iterates lazily and tests each block's actual shape against the box.
     */
    default Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        int x0 = (int) Math.floor(box.f_82288_ - 1.0E-7) - 1;
        int y0 = (int) Math.floor(box.f_82289_ - 1.0E-7) - 1;
        int z0 = (int) Math.floor(box.f_82290_ - 1.0E-7) - 1;
        int x1 = (int) Math.floor(box.f_82291_ + 1.0E-7) + 1;
        int y1 = (int) Math.floor(box.f_82292_ + 1.0E-7) + 1;
        int z1 = (int) Math.floor(box.f_82293_ + 1.0E-7) + 1;
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                BlockGetter chunk = m_7925_(x >> 4, z >> 4);
                if (chunk == null) {
                    continue;
                }
                for (int y = y0; y <= y1; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = chunk.m_8055_(pos).getCollisionShape(this, pos);
                    if (!shape.isEmpty() && new AABB(x, y, z, x + 1, y + 1, z + 1).m_82381_(box)) {
                        shapes.add(shape.move(x, y, z));
                    }
                }
            }
        }
        return shapes;
    }
}
