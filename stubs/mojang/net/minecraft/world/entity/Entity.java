// Stand-in for Minecraft 1.20.1's Entity (Mojang name, SRG members).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot;
    private float xRot;
    private float maxUpStep;
    /**
     * Kept as a plain field here; Minecraft stores the no-gravity flag in synced entity data, so
     * it reaches clients.
     */
    private boolean noGravity;
    private RemovalReason removalReason;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public int f_19797_;
    private boolean f_19861_;
    public boolean f_19862_;
    public boolean f_19863_;
    public boolean f_201939_;
    public boolean f_19794_;
    public boolean f_19811_;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The random source and UUID both follow from the entity id, so they repeat between runs;
        // Minecraft seeds the random unpredictably and draws the UUID from it.
        Random seeded = new Random(this.id * 0x9E3779B97F4A7C15L);
        this.f_19796_ = RandomSource.create(seeded.nextLong());
        this.uuid = new UUID(seeded.nextLong() & -61441L | 16384L, seeded.nextLong() & 0x3FFFFFFFFFFFFFFFL | Long.MIN_VALUE);
        this.f_19804_ = new SynchedEntityData(this);
        // Only the subclass's synced values are defined here; Minecraft's constructor first
        // defines the entity's own, such as shared flags, air supply, custom name and no-gravity.
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> getType() {
        return this.type;
    }

    public Level m_9236_() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public SynchedEntityData m_20088_() {
        return this.f_19804_;
    }

    public double m_20185_() {
        return this.position.f_82479_;
    }

    public double m_20186_() {
        return this.position.f_82480_;
    }

    public double m_20189_() {
        return this.position.f_82481_;
    }

    public Vec3 m_20182_() {
        return this.position;
    }

    public BlockPos m_20183_() {
        return this.blockPosition;
    }

    public Vec3 m_20184_() {
        return this.deltaMovement;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float m_146908_() {
        return this.yRot;
    }

    public float m_146909_() {
        return this.xRot;
    }

    /**
     * Any value is stored, even a non-finite one; Minecraft's setYRot and setXRot discard a
     * non-finite angle.
     */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * Ignores partialTick here and in m_5686_; Minecraft lerps from the previous tick's angle
     * unless partialTick is 1.
     */
    public float m_5675_(float partialTick) {
        return this.yRot;
    }

    public float m_5686_(float partialTick) {
        return this.xRot;
    }

    public Direction m_6350_() {
        return Direction.fromYRot(this.yRot);
    }

    public Vec3 m_20252_(float partialTick) {
        float pitch = this.m_5686_(partialTick) * ((float) Math.PI / 180F);
        float yaw = -this.m_5675_(partialTick) * ((float) Math.PI / 180F);
        float cosPitch = (float) Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    protected float eyeHeight() {
        return this.type.height() * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(this.m_20185_(), this.m_20186_() + this.eyeHeight(), this.m_20189_());
    }

    public double m_20280_(Entity other) {
        return this.m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.m_20185_() - x;
        double dy = this.m_20186_() - y;
        double dz = this.m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public AABB m_20191_() {
        return this.bb;
    }

    public boolean m_20096_() {
        return this.f_19861_;
    }

    public void setOnGround(boolean onGround) {
        this.f_19861_ = onGround;
    }

    @Deprecated
    public float m_274421_() {
        return this.maxUpStep;
    }

    public void setMaxUpStep(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    public boolean m_20068_() {
        return this.noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setPosRaw(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.m_274446_(this.position);
    }

    public void m_6034_(double x, double y, double z) {
        this.setPosRaw(x, y, z);
        float half = this.type.width() / 2.0F;
        this.bb = new AABB(x - half, y, z - half, x + half, y + this.type.height(), z + half);
    }

    public void setOldPosAndRot() {
        this.f_19790_ = this.m_20185_();
        this.f_19791_ = this.m_20186_();
        this.f_19792_ = this.m_20189_();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPosRaw(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        this.setOldPosAndRot();
        this.m_6034_(x, y, z);
    }

    public void m_6027_(double x, double y, double z) {
        this.moveTo(x, y, z, this.yRot, this.xRot);
    }

    public void m_146884_(Vec3 pos) {
        this.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        this.m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_146870_() {
        this.setRemoved(RemovalReason.DISCARDED);
    }

    public void setRemoved(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
            this.level.forgetEntity(this);
        }
    }

    public boolean m_213877_() {
        return this.removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return this.removalReason;
    }

    public boolean m_6084_() {
        return !this.m_213877_();
    }

    public void m_8119_() {
        this.baseTick();
    }

    public void baseTick() {
        if (this.m_20186_() < this.level.m_141937_() - 64) {
            this.onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        this.m_146870_();
    }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_7822_(byte id) {
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    /**
     * Omits much of Minecraft's move: fall damage, block landing and step effects, the block speed
     * factor and stuck-in-block slowdown; any vertical hit zeroes vertical speed, where Minecraft
     * lets the block below decide, as slime does by bouncing.
     */
    public void move(MoverType type, Vec3 movement) {
        if (this.f_19794_) {
            this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
        } else {
            Vec3 moved = this.collide(movement);
            if (moved.m_82556_() > 1.0E-7D) {
                this.m_6034_(this.m_20185_() + moved.f_82479_, this.m_20186_() + moved.f_82480_, this.m_20189_() + moved.f_82481_);
            }
            boolean xHit = Math.abs(movement.f_82479_ - moved.f_82479_) >= 1.0E-5D;
            boolean zHit = Math.abs(movement.f_82481_ - moved.f_82481_) >= 1.0E-5D;
            this.f_19862_ = xHit || zHit;
            this.f_19863_ = movement.f_82480_ != moved.f_82480_;
            this.f_201939_ = this.f_19863_ && movement.f_82480_ < 0.0D;
            this.f_19861_ = this.f_201939_;
            Vec3 delta = this.m_20184_();
            this.m_20256_(new Vec3(xHit ? 0.0D : delta.f_82479_, this.f_19863_ ? 0.0D : delta.f_82480_, zHit ? 0.0D : delta.f_82481_));
        }
    }

    private Vec3 collide(Vec3 movement) {
        AABB box = this.m_20191_();
        Level level = this.m_9236_();
        List<VoxelShape> entityShapes = level.m_183134_(this, box.m_82369_(movement));
        Vec3 moved = movement.m_82556_() == 0.0D ? movement : m_198894_(this, movement, box, level, entityShapes);
        boolean xHit = movement.f_82479_ != moved.f_82479_;
        boolean yHit = movement.f_82480_ != moved.f_82480_;
        boolean zHit = movement.f_82481_ != moved.f_82481_;
        float step = this.m_274421_();
        if (step > 0.0F && (this.m_20096_() || yHit && movement.f_82480_ < 0.0D) && (xHit || zHit)) {
            Vec3 up = m_198894_(this, new Vec3(movement.f_82479_, step, movement.f_82481_), box, level, entityShapes);
            Vec3 upOnly = m_198894_(this, new Vec3(0.0D, step, 0.0D), box.m_82363_(movement.f_82479_, 0.0D, movement.f_82481_), level, entityShapes);
            if (upOnly.f_82480_ < step) {
                Vec3 side = m_198894_(this, new Vec3(movement.f_82479_, 0.0D, movement.f_82481_), box.m_82383_(upOnly), level, entityShapes).m_82549_(upOnly);
                if (side.m_165925_() > up.m_165925_()) {
                    up = side;
                }
            }
            if (up.m_165925_() > moved.m_165925_()) {
                return up.m_82549_(m_198894_(this, new Vec3(0.0D, -up.f_82480_ + movement.f_82480_, 0.0D), box.m_82383_(up), level, entityShapes));
            }
        }
        return moved;
    }

    public static Vec3 m_198894_(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> entityShapes) {
        List<VoxelShape> shapes = new ArrayList<>(entityShapes);
        // No world border shape joins the obstacles here; Minecraft adds it when the swept box
        // nears the border.
        level.m_186434_(entity, box.m_82369_(movement)).forEach(shapes::add);
        if (shapes.isEmpty()) {
            return movement;
        }
        double x = movement.f_82479_;
        double y = movement.f_82480_;
        double z = movement.f_82481_;
        if (y != 0.0D) {
            y = Shapes.m_193135_(Direction.Axis.Y, box, shapes, y);
            if (y != 0.0D) {
                box = box.m_82386_(0.0D, y, 0.0D);
            }
        }
        boolean zFirst = Math.abs(x) < Math.abs(z);
        if (zFirst && z != 0.0D) {
            z = Shapes.m_193135_(Direction.Axis.Z, box, shapes, z);
            if (z != 0.0D) {
                box = box.m_82386_(0.0D, 0.0D, z);
            }
        }
        if (x != 0.0D) {
            x = Shapes.m_193135_(Direction.Axis.X, box, shapes, x);
            if (!zFirst && x != 0.0D) {
                box = box.m_82386_(x, 0.0D, 0.0D);
            }
        }
        if (!zFirst && z != 0.0D) {
            z = Shapes.m_193135_(Direction.Axis.Z, box, shapes, z);
        }
        return new Vec3(x, y, z);
    }

    /**
     * Minecraft also saves fields such as fall distance, fire, air, custom name, tags and
     * passengers, which this stub leaves out.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(this.m_20185_(), this.m_20186_(), this.m_20189_()));
        tag.m_128365_("Motion", doubles(this.deltaMovement.f_82479_, this.deltaMovement.f_82480_, this.deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(this.yRot));
        rotation.add(FloatTag.m_128566_(this.xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128379_("OnGround", this.f_19861_);
        tag.m_128362_("UUID", this.uuid);
        if (this.noGravity) {
            tag.m_128379_("NoGravity", true);
        }
        this.m_7380_(tag);
        return tag;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(DoubleTag.m_128500_(value));
        }
        return list;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        // Values are taken as stored; Minecraft zeroes a motion component above 10 in size, clamps
        // the position to world limits and throws on a non-finite position or rotation.
        this.deltaMovement = new Vec3(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        this.yRot = rotation.m_128775_(0);
        this.xRot = rotation.m_128775_(1);
        this.setPosRaw(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        this.setOldPosAndRot();
        this.f_19861_ = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        this.noGravity = tag.m_128471_("NoGravity");
        this.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER
    }
}
