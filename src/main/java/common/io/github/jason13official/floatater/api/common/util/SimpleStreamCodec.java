/*
 * Pairs writing a value of type T to a buffer with reading it back.
 */
package common.io.github.jason13official.floatater.api.common.util;

import net.minecraft.network.FriendlyByteBuf;

public interface SimpleStreamCodec<B extends FriendlyByteBuf, T>
{
	void encode(B buf, T value);

	T decode(B buf);
}
