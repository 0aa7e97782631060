/*
 * Throwable projectile, shown as an item, that ends on its first impact. A hit on a living entity
 * also applies a mob effect for 80 ticks at amplifier 1. On any hit the server broadcasts entity
 * event 3 and removes the ball. The client handles event 3 by spawning a small burst of item
 * particles, and StructureCarrier sends the same event when a moving structure catches a ball.
 */
package forge.io.github.jason13official.floatater.impl.common.entity;

import forge.io.github.jason13official.floatater.impl.common.registry.ModEntities;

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

    public ThrownSlimeball(EntityType<? extends ThrownSlimeball> entityType, LivingEntity owner, Level level) {
        super(entityType, owner, level);
    }

    public ThrownSlimeball(EntityType<? extends ThrownSlimeball> entityType, Level level) {
        super(entityType, level);
    }

	public ThrownSlimeball(Level level, LivingEntity owner) {
        super(ModEntities.SLIME_BALL, owner, level);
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
        // Event 3 is sent from onHit below and from StructureCarrier.collideWithSlimeballs, so
        // both endings show the same burst.
        if (id == 3) {
            // Each velocity component is (random float in [0, 1) minus 0.5) times 0.08, which
            // falls in [-0.04, 0.04), so the eight particles start at the ball and drift apart
            // slowly.
            double spreadFactor = 0.08d;
            for (int i = 0; i < 8; ++i) {
                this.m_9236_().m_7106_(new ItemParticleOption(ParticleTypes.f_123752_, this.m_7846_()),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), 
						(this.f_19796_.m_188501_() - 0.5d) * spreadFactor,
                        (this.f_19796_.m_188501_() - 0.5d) * spreadFactor,
                        (this.f_19796_.m_188501_() - 0.5d) * spreadFactor
				);
            }
        }
    }

	@Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        super.m_5790_(entityHitResult);
        if (entityHitResult.m_82443_() instanceof LivingEntity livingEntity) {
            // 80 ticks is four seconds at the usual 20 ticks per second.
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
        }
    }

	@Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // Only the server broadcasts and discards; clients get the particles through the event
        // rather than by running this branch.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 3);
            this.m_146870_();
        }
    }
}
