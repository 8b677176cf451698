/*
 * Hands its constructor bytes to a_2.au; b returns a_2.a_3.a's result.
 */
package com.google.android.gms.common;

final class cj extends a_2.au {
    cj(byte[] emptyBytes) {
        super(emptyBytes);
    }

    @Override // a_2.au
    protected byte[] b() {
        return a_2.a_3.a("");
    }
}
