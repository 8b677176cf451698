// Stand-in for Play services' PendingResult (part of an outside sign-in service). The in-memory
// service has the result at once: await() returns it, and a callback gets it on the main looper,
// where the service delivers its callbacks.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Never blocks; the real await() blocks and refuses the main thread.
     */
    public R await() {
        return result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
