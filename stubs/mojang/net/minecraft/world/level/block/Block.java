// Stand-in for Minecraft 1.20.1's Block (Mojang name, SRG members).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour {
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        // This stub assigns state ids as each block is constructed, so unregistered blocks get ids
        // too. Minecraft numbers states after registration, in registry order.
        synchronized (STATES_BY_ID) {
            for (BlockState state : f_49792_.getPossibleStates()) {
                IDS.put(state, STATES_BY_ID.size());
                STATES_BY_ID.add(state);
            }
        }
        m_49959_(f_49792_.m_61090_());
    }

    public static int m_49956_(BlockState state) {
        Integer id = state == null ? null : IDS.get(state);
        return id == null ? 0 : id;
    }

    public static BlockState m_49803_(int id) {
        BlockState state = id >= 0 && id < STATES_BY_ID.size() ? STATES_BY_ID.get(id) : null;
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return f_49792_;
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /**
     * This stub gives the bare id, while Minecraft formats a block as Block{id}.
     */
    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }
}
