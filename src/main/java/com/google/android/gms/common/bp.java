/*
 * A BytePayload built from a hash, whose bytes come from PayloadDecoder.
 */
package com.google.android.gms.common;

import payload.BytePayload;
import payload.PayloadDecoder;

final class bp extends BytePayload {
    
    bp(byte[] hash) {
        super(hash);
    }

    @Override
    protected byte[] getBytes() {
        // Decodes afresh on each call from a fixed string.
        return PayloadDecoder.decode("");
    }
}
