// Stand-in for Forge's LazyOptional: a capability that may be absent, resolved on first use.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    private T resolve() {
        if (supplier != null) {
            // Forge throws if the supplier gives null; here a null just makes the optional count
            // as absent.
            value = supplier.get();
            supplier = null;
        }
        return value;
    }

    public boolean isPresent() {
        return resolve() != null;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T v = resolve();
        if (v != null) consumer.accept(v);
    }
}
