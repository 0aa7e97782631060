// Stand-in for Minecraft 1.20.1's Player (Mojang name, SRG members).
package net.minecraft.world.entity.player;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Object2IntOpenHashMap<Stat<?>> stats = new Object2IntOpenHashMap<>();

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public Abilities m_150110_() {
        return this.abilities;
    }

    public void m_36246_(Stat<?> stat) {
        this.stats.addTo(stat, 1);
    }

    /**
     * Real players take void damage; this stub instead moves them to the origin and stops them.
     */
    @Override
    protected void onBelowWorld() {
        this.moveTo(0, 0, 0, this.m_146908_(), this.m_146909_());
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }
}
