// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public boolean is(Block block) { return this.block == block; }

    /**
     * Accepts any property here, unlike Minecraft's.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /**
     * Null for an absent property; Minecraft's throws.
     */
    public <T> T getValue(Property<T> property) { return (T) values.get(property); }

    public <T> Optional<T> m_61145_(Property<T> property) { return Optional.ofNullable(getValue(property)); }

    public boolean m_60795_() { return block == null; }
}
