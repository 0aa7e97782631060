// Stand-in for Minecraft 1.20.1's Rotation (Mojang name, SRG members).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/**
 * Turns horizontal directions by the rotation and passes up and down through unchanged.
 */
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction m_55954_(Direction direction) {
        if (direction == Direction.UP || direction == Direction.DOWN) {
            return direction;
        }
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_180 -> direction.m_122424_();
            case CLOCKWISE_90 -> direction.getClockWise();
            case COUNTERCLOCKWISE_90 -> direction.getClockWise().m_122424_();
        };
    }
}
