// Stand-in for Forge 1.16.5: a value resolved from its supplier when read, gone once invalidated.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public class LazyOptional<T> {
    private final Supplier<T> supplier;
    private boolean valid;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
        this.valid = supplier != null;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return new LazyOptional<>(null);
    }

    public boolean isPresent() {
        return valid;
    }

    public T orElse(T other) {
        // Calls the supplier on each read, whereas Forge resolves once and caches.
        return valid ? supplier.get() : other;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public void invalidate() {
        valid = false;
    }
}
