package forge.io.github.jason13official.floatater.api.common.util;

import net.minecraft.network.FriendlyByteBuf;

public interface SimpleStreamCodec<B extends FriendlyByteBuf, T> {

    /**
     * Be sure to fully de-serialize everything.
     * (Using i.e. lazybyteBuf::copy to defer de-serialization won't work)
     */
    T decode(B buf);

    /**
     * Must write fields in the same order that decode reads them.
     */
    void encode(B buf, T value);
}
