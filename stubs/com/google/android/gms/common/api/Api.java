// Stand-in for Play services' Api (part of an outside sign-in service): names one service that a
// GoogleApiClient can be built for.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
