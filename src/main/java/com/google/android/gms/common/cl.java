/*
 * Holds a byte array as a ByteArrayPayload; its emptyBytes hook returns ByteCodec's bytes for an
 * empty string.
 */
package com.google.android.gms.common;

import payload.ByteArrayPayload;
import payload.ByteCodec;

final class cl extends ByteArrayPayload {
    cl(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] emptyBytes() {
        return ByteCodec.toBytes("");
    }
}
