// Stand-in for Minecraft 1.20.1's SynchedEntityData with dirty tracking for the client copy (Mojang name, SRG members).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            if (ID_POOL.containsKey(c)) {
                id = ID_POOL.get(c) + 1;
                break;
            }
        }
        if (id > 254) {
            throw new IllegalArgumentException("data value id is too big: " + id);
        }
        ID_POOL.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /**
     * Takes any serializer; Minecraft also rejects one not registered in EntityDataSerializers.
     */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (items.containsKey(accessor.id())) {
            throw new IllegalArgumentException("duplicate id " + accessor.id() + " in " + entity.getClass().getSimpleName());
        }
        items.put(accessor.id(), new DataItem<>(accessor, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<T> item = (DataItem<T>) items.get(accessor.id());
        if (item == null) {
            throw new IllegalArgumentException("unknown data id " + accessor.id() + " in " + entity.getClass().getSimpleName());
        }
        return item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    /**
     * A change sets only the dirty flags; Minecraft also calls the entity's onSyncedDataUpdated
     * hook.
     */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void copyDirtyTo(SynchedEntityData target) {
        copyTo(target, true);
    }

    public void copyAllTo(SynchedEntityData target) {
        copyTo(target, false);
    }

    private void copyTo(SynchedEntityData target, boolean onlyDirty) {
        for (DataItem<?> item : items.values()) {
            if (item.dirty || !onlyDirty) {
                item.copyTo(target);
            }
            item.dirty = false;
        }
        dirty = false;
    }

    private static final class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private T value;
        private boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        void copyTo(SynchedEntityData target) {
            target.item(accessor).value = accessor.serializer().copy(value);
        }
    }
}
