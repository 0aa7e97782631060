// Stand-in for Minecraft 1.20.1's BlockEntity (Mojang name, SRG members).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
