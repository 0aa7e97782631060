// Stand-in for Minecraft 1.20.1's ListTag (Mojang name, SRG members).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = 0;

    @Override
    public byte getId() {
        return 9;
    }

    public byte elementType() {
        return type;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    public CompoundTag m_128728_(int index) {
        return index < list.size() && list.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /**
     * Any numeric element is read here, and a negative index throws, whereas Minecraft returns 0
     * unless the element at an in-range index is a DoubleTag (a FloatTag for the float getter
     * below).
     */
    public double m_128772_(int index) {
        return index < list.size() && list.get(index) instanceof NumericTag numeric ? numeric.value().doubleValue() : 0.0;
    }

    public float m_128775_(int index) {
        return index < list.size() && list.get(index) instanceof NumericTag numeric ? numeric.value().floatValue() : 0.0F;
    }

    @Override
    public Tag set(int index, Tag tag) {
        check(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
    }

    private void check(Tag tag) {
        if (type != 0 && tag.getId() != type && !list.isEmpty()) {
            throw new UnsupportedOperationException("trying to add tag of type " + tag.getId() + " to list of " + type);
        }
        type = tag.getId();
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) {
            type = 0;
        }
        return removed;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String toString() {
        return "[" + String.join(",", list.stream().map(Tag::toString).toList()) + "]";
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
