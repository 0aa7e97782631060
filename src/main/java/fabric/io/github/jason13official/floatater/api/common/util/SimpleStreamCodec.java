/*
 * Two-way codec: decode reads a T from a buffer, and encode writes one.
 */
package fabric.io.github.jason13official.floatater.api.common.util;

import net.minecraft.class_2540;

public interface SimpleStreamCodec<B extends class_2540, T> {
    T decode(B buffer);
    void encode(B buffer, T value);
}
