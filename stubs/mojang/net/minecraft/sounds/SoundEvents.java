// Stand-in for Minecraft 1.20.1's SoundEvents (Mojang name, SRG members).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11877_ = new SoundEvent(new ResourceLocation("entity.egg.throw"));
}
