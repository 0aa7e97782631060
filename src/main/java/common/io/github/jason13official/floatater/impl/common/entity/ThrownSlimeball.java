/*
 * A thrown projectile that bursts into eight item particles on event byte 3, applies a timed
 * MobEffectInstance to any living entity it hits, and on any hit broadcasts that event and calls
 * m_146870_ outside the client branch. StructureCarrier sends the same byte when a slimeball
 * strikes a structure cell, so both kinds of impact look alike.
 */
package common.io.github.jason13official.floatater.impl.common.entity;

import common.io.github.jason13official.floatater.impl.common.registry.ModEntities;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class ThrownSlimeball extends ThrowableItemProjectile {

    public ThrownSlimeball(EntityType<? extends ThrownSlimeball> entityType, double x, double y, double z, Level level) {
        super(entityType, x, y, z, level);
    }
    public ThrownSlimeball(EntityType<? extends ThrownSlimeball> entityType, LivingEntity shooter, Level level) {
        super(entityType, shooter, level);
    }
    public ThrownSlimeball(EntityType<? extends ThrownSlimeball> entityType, Level level) {
        super(entityType, level);
    }
    /**
     * Convenience constructors fix the entity type to ModEntities.SLIME_BALL.
     */
    public ThrownSlimeball(Level level, LivingEntity shooter) {
        super(ModEntities.SLIME_BALL, shooter, level);
    }
    public ThrownSlimeball(Level level, double x, double y, double z) {
        super(ModEntities.SLIME_BALL, x, y, z, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42518_;
    }

    @Override
    public void m_7822_(byte id) {
        if (id == 3) {
            // Each random velocity component is shifted by 0.5 so the spread is centred on zero.
            double spread = 0.08;
            for (int i = 0; i < 8; i++) {
                this.m_9236_().m_7106_(new ItemParticleOption(ParticleTypes.f_123752_, this.m_7846_()),
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        (this.f_19796_.m_188501_() - 0.5) * spread,
                        (this.f_19796_.m_188501_() - 0.5) * spread,
                        (this.f_19796_.m_188501_() - 0.5) * spread
                );
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (result.m_82443_() instanceof LivingEntity living) {
            // Duration 80 ticks at amplifier 1.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Guarded so the event and the removal happen on one side only.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 3);
            this.m_146870_();
        }
    }
}
