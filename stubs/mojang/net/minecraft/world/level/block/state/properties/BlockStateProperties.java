// Stand-in for Minecraft 1.20.1's BlockStateProperties (Mojang name, SRG members).
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    public static final BooleanProperty f_61360_ = BooleanProperty.m_61465_("triggered");
}
