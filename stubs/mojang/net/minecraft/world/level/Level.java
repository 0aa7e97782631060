// Stand-in for Minecraft 1.20.1's Level (Mojang name, SRG members).
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements CollisionGetter {
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    public final boolean f_46443_;
    private final RegistryAccess registryAccess;
    private final RandomSource random = RandomSource.m_216327_();
    private final Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    protected final Int2ObjectLinkedOpenHashMap<Entity> entities = new Int2ObjectLinkedOpenHashMap<>();
    protected long gameTime;

    protected Level(boolean clientSide, RegistryAccess registryAccess) {
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
    }

    public boolean m_5776_() {
        return this.f_46443_;
    }

    public RegistryAccess m_9598_() {
        return this.registryAccess;
    }

    public RandomSource m_213780_() {
        return this.random;
    }

    public abstract GameRules m_46469_();

    /**
     * This stub fixes the overworld's -64 and 384, while Minecraft reads both values from the
     * level's dimension type, so the Nether and the End differ.
     */
    @Override
    public int m_141937_() {
        return -64;
    }

    @Override
    public int m_141928_() {
        return 384;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < this.m_141937_() || pos.m_123342_() >= this.m_151558_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = this.blocks.get(pos.m_121878_());
        return state == null ? Blocks.AIR.m_49966_() : state;
    }

    public Long2ObjectOpenHashMap<BlockState> blockMap() {
        return this.blocks;
    }

    /**
     * Only flag bit 1 has any effect in this stub. Minecraft also uses the other bits, for example
     * to send the change to clients and to run neighbor shape updates, and it calls the removal
     * and placement hooks of the old and new states.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (this.isOutsideBuildHeight(pos) || this.m_8055_(pos) == state) {
            return false;
        }
        if (state.m_60795_()) {
            this.blocks.remove(pos.m_121878_());
        } else {
            this.blocks.put(pos.m_121878_(), state);
        }
        this.onBlockChanged(pos);
        if (!this.f_46443_ && (flags & 1) != 0) {
            this.updateNeighborsAt(pos, state.m_60734_());
        }
        return true;
    }

    protected void onBlockChanged(BlockPos pos) {
    }

    public void updateNeighborsAt(BlockPos pos, Block source) {
        for (Direction direction : UPDATE_ORDER) {
            BlockPos neighbor = pos.m_121945_(direction);
            this.m_8055_(neighbor).neighborChanged(this, neighbor, source, pos, false);
        }
    }

    /**
     * This stub reads only each neighbor's own signal, while Minecraft also counts power that
     * reaches a solid neighbor from the blocks around it.
     */
    public boolean m_276867_(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.m_121945_(direction);
            if (this.m_8055_(neighbor).getSignal(this, neighbor, direction) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing in this stub, while Minecraft queues a block tick to run after the given delay.
     */
    public void m_186460_(BlockPos pos, Block block, int delay) {
    }

    @Override
    public BlockGetter m_7925_(int chunkX, int chunkZ) {
        return this;
    }

    @Override
    public List<VoxelShape> m_183134_(@Nullable Entity entity, AABB box) {
        return List.of();
    }

    public float m_7717_(Direction direction, boolean shade) {
        if (!shade) {
            return 1.0F;
        }
        return switch (direction) {
            case DOWN -> 0.5F;
            case UP -> 1.0F;
            case NORTH, SOUTH -> 0.8F;
            default -> 0.6F;
        };
    }

    /**
     * Returns plains for every position in this stub, while Minecraft looks up the biome at the
     * given position.
     */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return this.registryAccess.m_175515_(Registries.f_256952_).m_203636_(BuiltInRegistries.PLAINS).orElseThrow();
    }

    public boolean m_7967_(Entity entity) {
        return false;
    }

    @Nullable
    public Entity m_6815_(int id) {
        return this.entities.get(id);
    }

    public Collection<Entity> entities() {
        return this.entities.values();
    }

    public void forgetEntity(Entity entity) {
        this.entities.remove(entity.m_19879_(), entity);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities.values()) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(this.entities.values())) {
            if (!entity.m_213877_()) {
                entity.setOldPosAndRot();
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7605_(Entity entity, byte event) {
    }
}
