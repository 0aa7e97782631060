// Stand-in for Minecraft 1.20.1's LivingEntity (Mojang name, SRG members).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private int lerpSteps;
    private double lerpX;
    private double lerpY;
    private double lerpZ;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.setMaxUpStep(0.6F);
    }

    /**
     * Empty here, while the real class registers synced health, flags and effect data.
     */
    @Override
    protected void m_8097_() {
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.mainHand : this.offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.mainHand = stack;
        } else {
            this.offHand = stack;
        }
    }

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance current = this.activeEffects.get(instance.getEffect());
        if (current == null) {
            this.activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return current.update(instance);
    }

    public Map<MobEffect, MobEffectInstance> activeEffects() {
        return this.activeEffects;
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    /**
     * The real isPushable also requires being alive, not a spectator and not climbing; here it
     * checks only that the entity is not removed.
     */
    @Override
    public boolean m_6094_() {
        return !this.m_213877_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (!this.m_9236_().m_5776_()) {
            this.activeEffects.values().removeIf(effect -> !effect.tick());
        }
    }

    protected void aiStep() {
        if (this.lerpSteps > 0) {
            double x = this.m_20185_() + (this.lerpX - this.m_20185_()) / this.lerpSteps;
            double y = this.m_20186_() + (this.lerpY - this.m_20186_()) / this.lerpSteps;
            double z = this.m_20189_() + (this.lerpZ - this.m_20189_()) / this.lerpSteps;
            --this.lerpSteps;
            this.m_6034_(x, y, z);
        }
        this.travel();
    }

    protected void travel() {
        if (!this.m_9236_().m_5776_()) {
            // Ground friction is fixed at 0.6 times 0.91 here; the real class multiplies 0.91 by
            // the friction of the block below.
            float friction = this.m_20096_() ? 0.6F * 0.91F : 0.91F;
            this.move(MoverType.SELF, this.m_20184_());
            Vec3 delta = this.m_20184_();
            double y = this.m_20068_() ? delta.f_82480_ : delta.f_82480_ - 0.08D;
            this.m_20256_(new Vec3(delta.f_82479_ * friction, y * 0.98D, delta.f_82481_ * friction));
        }
        this.calculateEntityAnimation();
    }

    protected void calculateEntityAnimation() {
        double dx = this.m_20185_() - this.f_19790_;
        double dz = this.m_20189_() - this.f_19792_;
        this.updateWalkAnimation((float) Math.sqrt(dx * dx + dz * dz));
    }

    protected void updateWalkAnimation(float distance) {
        this.f_267362_.m_267566_(Math.min(distance * 4.0F, 1.0F), 0.4F);
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpSteps = steps;
        // Rotation changes at once here; the real lerpTo eases it over the same steps as the
        // position.
        this.setYRot(yRot);
        this.setXRot(xRot);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (!this.activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : this.activeEffects.values()) {
                CompoundTag effect = new CompoundTag();
                effect.m_128405_("Id", instance.getEffect().id());
                effect.m_128405_("Amplifier", instance.getAmplifier());
                effect.m_128405_("Duration", instance.getDuration());
                effects.add(effect);
            }
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag effect = effects.m_128728_(i);
            MobEffect type = MobEffect.byId(effect.m_128451_("Id"));
            if (type != null) {
                this.activeEffects.put(type, new MobEffectInstance(type, effect.m_128451_("Duration"), effect.m_128451_("Amplifier")));
            }
        }
    }
}
