// Stand-in for Minecraft 1.20.1's GameRules with integer rules that may carry a minimum (Mojang name, SRG members).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public static synchronized <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        if (KEYS.containsKey(name)) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        Key<T> key = new Key<>(name, type);
        KEYS.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    private <T extends Value<T>> T getRule(Key<T> key) {
        // This stub creates a rule's value on first read, while Minecraft's GameRules builds a
        // value for every key already registered when it is constructed.
        return (T) rules.computeIfAbsent(key, k -> k.type.factory.get());
    }

    public int m_46215_(Key<IntegerValue> key) {
        return getRule(key).value;
    }

    public void set(String name, String value) {
        Key<?> key = KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown game rule: " + name);
        }
        getRule(key).set(value);
    }

    public String get(String name) {
        Key<?> key = KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown game rule: " + name);
        }
        return getRule(key).toString();
    }

    public enum Category {
        MISC
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Type<T> type;

        Key(String id, Type<T> type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static final class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
        protected abstract void set(String value);
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private final int minimum;
        private int value;

        IntegerValue(int value, int minimum) {
            this.value = value;
            this.minimum = minimum;
        }

        public static Type<IntegerValue> m_46312_(int defaultValue) {
            return create(defaultValue, Integer.MIN_VALUE);
        }

        public static Type<IntegerValue> create(int defaultValue, int minimum) {
            return new Type<>(() -> new IntegerValue(defaultValue, minimum));
        }

        @Override
        protected void set(String text) {
            int parsed;
            // Text that is not an integer throws in this stub, while Minecraft's IntegerValue
            // reads such text as 0.
            try {
                parsed = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid integer '" + text + "'");
            }
            if (parsed < minimum) {
                throw new IllegalArgumentException("Integer must not be less than " + minimum + ", found " + parsed);
            }
            value = parsed;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
