// Stand-in for Minecraft 1.20.1's ClientLevel (Mojang name, SRG members).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.host.Host;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final GameRules gameRules = new GameRules();

    public ClientLevel(Minecraft minecraft) {
        super(true, minecraft.registryAccess());
        this.minecraft = minecraft;
    }

    @Override
    public GameRules m_46469_() {
        return this.gameRules;
    }

    public void putEntity(Entity entity) {
        this.entities.put(entity.m_19879_(), entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = this.entities.get(id);
        if (entity != null) {
            entity.setRemoved(reason);
        }
    }

    public void tick() {
        this.gameTime++;
        this.tickEntities();
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Prints the particle instead of spawning one.
        Host.print("client particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()) + " " + Host.coords(x, y, z));
    }

    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == this.minecraft.f_91074_) {
            this.playLocalSound(x, y, z, sound, source, volume, pitch);
        }
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Prints the sound instead of playing it.
        Host.print("client sound " + sound.getLocation() + " " + Host.coords(x, y, z));
    }
}
