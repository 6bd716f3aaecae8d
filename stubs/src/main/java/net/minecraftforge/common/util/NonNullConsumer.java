// Stand-in for Forge's NonNullConsumer: a consumer of a value that is never null.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T value);
}
