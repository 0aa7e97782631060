// Stand-in for Minecraft 1.20.1's DirectionProperty (Mojang name, SRG members).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import net.minecraft.core.Direction;

/**
 * Allows every Direction value unless it is constructed with a narrower list. Each value's name
 * comes from m_7912_.
 */
public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    protected DirectionProperty(String name, List<Direction> values) {
        super(name, Direction.class);
        this.values = values;
    }

    public static DirectionProperty create(String name) {
        return new DirectionProperty(name, List.of(Direction.values()));
    }

    @Override
    public Collection<Direction> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(Direction value) {
        return value.m_7912_();
    }
}
