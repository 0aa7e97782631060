// Stand-in for Minecraft 1.20.1's ThrowableItemProjectile with its Projectile parts (Mojang name, SRG members).
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class ThrowableItemProjectile extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK = SynchedEntityData.m_135353_(ThrowableItemProjectile.class, EntityDataSerializers.f_135033_);
    private Entity owner;
    private UUID ownerUUID;
    private boolean leftOwner;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1D, shooter.m_20189_(), level);
        this.m_5602_(shooter);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ITEM_STACK, ItemStack.EMPTY);
    }

    protected abstract Item m_7881_();

    public ItemStack m_7846_() {
        ItemStack stack = this.f_19804_.m_135370_(DATA_ITEM_STACK);
        return stack.isEmpty() ? new ItemStack(this.m_7881_()) : stack;
    }

    /**
     * The real setItem stores a one-item copy, and only when the stack differs from the default
     * item or has a tag; this stub stores the given stack as is.
     */
    public void m_37446_(ItemStack stack) {
        this.f_19804_.m_135381_(DATA_ITEM_STACK, stack);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public Entity m_19749_() {
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.owner = serverLevel.m_8791_(this.ownerUUID);
        }
        return this.owner;
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        float toRad = (float) Math.PI / 180F;
        double x = -Math.sin(yRot * toRad) * Math.cos(xRot * toRad);
        double y = -Math.sin((xRot + zRot) * toRad);
        double z = Math.cos(yRot * toRad) * Math.cos(xRot * toRad);
        this.m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0D : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // A zero direction gives NaN motion here, whereas the real shoot normalises it to zero
        // motion.
        double length = Math.sqrt(x * x + y * y + z * z);
        double spread = 0.0172275D * inaccuracy;
        Vec3 motion = new Vec3(x / length + this.triangle(spread), y / length + this.triangle(spread), z / length + this.triangle(spread)).m_82490_(velocity);
        this.m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        this.setYRot((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * (180D / Math.PI)));
        this.setXRot((float) (Math.atan2(motion.f_82480_, horizontal) * (180D / Math.PI)));
    }

    private double triangle(double spread) {
        return spread * (this.f_19796_.m_188501_() - this.f_19796_.m_188501_());
    }

    @Override
    public void m_8119_() {
        Entity shooter = this.m_19749_();
        if (!this.leftOwner) {
            // Real projectiles count as having left the owner only when no nearby pickable entity
            // shares the owner's root vehicle; here only the owner's own box is tested.
            this.leftOwner = shooter == null || !shooter.m_20191_().m_82381_(this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D));
        }
        super.m_8119_();
        Vec3 delta = this.m_20184_();
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(delta);
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.getLocation();
        }
        EntityHitResult entityHit = this.findHitEntity(from, to);
        if (entityHit != null) {
            hit = entityHit;
        }
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
        }
        Vec3 next = from.m_82549_(delta);
        // Drag is always 0.99 here, while the real class uses 0.8 in water.
        Vec3 motion = delta.m_82490_(0.99D);
        this.m_20256_(this.m_20068_() ? motion : motion.m_82520_(0.0D, -0.03D, 0.0D));
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    @Nullable
    private EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        Entity nearest = null;
        double nearestTime = Double.MAX_VALUE;
        for (Entity entity : this.m_9236_().m_45976_(Entity.class, this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D))) {
            if (entity != this && entity.m_6087_() && entity.m_6084_() && (this.leftOwner || entity != this.owner)) {
                double time = entryTime(entity.m_20191_().m_82400_(0.3D), from, to);
                if (time >= 0.0D && time < nearestTime) {
                    nearest = entity;
                    nearestTime = time;
                }
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest, from.m_82549_(to.m_82546_(from).m_82490_(nearestTime)));
    }

    private static double entryTime(AABB box, Vec3 from, Vec3 to) {
        double[] low = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] high = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] step = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double enter = 0.0D;
        double exit = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(step[axis]) < 1.0E-12D) {
                if (start[axis] < low[axis] || start[axis] > high[axis]) {
                    return -1.0D;
                }
            } else {
                double a = (low[axis] - start[axis]) / step[axis];
                double b = (high[axis] - start[axis]) / step[axis];
                enter = Math.max(enter, Math.min(a, b));
                exit = Math.min(exit, Math.max(a, b));
                if (enter > exit) {
                    return -1.0D;
                }
            }
        }
        return enter;
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    /**
     * Empty here; in the real handler the struck block reacts through onProjectileHit.
     */
    protected void m_8060_(BlockHitResult result) {
    }

    /**
     * The real class also saves a non-empty item stack under Item; this stub neither saves nor
     * loads it.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        tag.m_128379_("LeftOwner", this.leftOwner);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }
}
