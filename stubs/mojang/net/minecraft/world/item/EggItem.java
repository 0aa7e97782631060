// Stand-in for Minecraft 1.20.1's EggItem (Mojang name, SRG members).
package net.minecraft.world.item;

public class EggItem extends Item {
    public EggItem(Properties properties) {
        super(properties);
    }
}
