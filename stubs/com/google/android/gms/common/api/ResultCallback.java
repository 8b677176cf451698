// Stand-in for Play services' ResultCallback (part of an outside sign-in service).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
