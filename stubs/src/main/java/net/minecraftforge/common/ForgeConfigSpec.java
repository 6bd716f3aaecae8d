// Stand-in for Forge's ForgeConfigSpec: a config spec whose typed values start at their defaults, are read from and written back to the config's file with their comments, and can be set.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public ForgeConfigSpec self() {
        return this;
    }

    /** Takes each value from the file's data (a missing or out-of-range one takes its default) and puts it back with its comment. */
    @Override
    public void correct(CommentedConfig data) {
        // Forge's correct returns how many entries it had to change; this one returns nothing and
        // writes every value and comment back whether it changed or not.
        for (ConfigValue<?> value : values) value.correct(data);
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String path) {
            currentPath.addAll(List.of(path.split("\\.")));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** The comment for the next define, one line per string. */
        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(fullPath(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + currentPath);
            return new ForgeConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (!((ConfigValue<?>) value).validator.test(value.getDefault())) {
                throw new IllegalArgumentException("Default of " + value.getPath() + " is out of its range");
            }
            ((ConfigValue<?>) value).comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(List.of(path.split("\\.")));
            return full;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private String comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /** Sets the value; one that is out of range is corrected to the default, as Forge corrects a loaded file. */
        public void set(T newValue) {
            // Forge's set writes the value into the loaded config with no range check; here only
            // this field changes, null or out-of-range input becomes the default, and the next
            // correct reads the file's value over it.
            value = newValue != null && validator.test(newValue) ? newValue : defaultValue;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        private void correct(CommentedConfig data) {
            set(convert(data.get(path)));
            data.set(path, value instanceof Enum<?> e ? e.name() : value);
            data.setComment(path, comment);
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            // Forge corrects a file's out-of-range number to the nearest bound; here 15 in a 0 to
            // 10 range loads as the default, not 10.
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue) {
            super(path, defaultValue, v -> defaultValue.getDeclaringClass().isInstance(v));
        }

        /** The file holds the constant's name, read whatever its case, as Forge reads it. */
        @Override
        E convert(Object raw) {
            for (E constant : getDefault().getDeclaringClass().getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(String.valueOf(raw))) return constant;
            }
            return null;
        }
    }
}
