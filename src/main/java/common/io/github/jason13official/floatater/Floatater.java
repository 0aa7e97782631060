/*
 * Gives shared startup logging, builds resource locations in the mod's namespace, and resolves
 * biome holders through a statically stored server that must be assigned before any lookup.
 */
package common.io.github.jason13official.floatater;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;

public class Floatater
{
	public static void init()
	{
		Constants.LOG.info("This line is printed by Floatater's initialization in Common!");
	}

	public static ResourceLocation identifier(String path)
	{
		// Example: identifier("x") yields a location with namespace "floatater" and path "x".
		return new ResourceLocation(Constants.MOD_ID, path);
	}

	public static MinecraftServer SERVER_REFERENCE;

	public static Holder<Biome> lookupBiomeHolder(ResourceKey<Biome> key)
	{
		// Throws NullPointerException if SERVER_REFERENCE has not been assigned yet.
		return SERVER_REFERENCE.m_206579_().m_6632_(Registries.f_256952_).get().m_203636_(key).get();
	}
}
