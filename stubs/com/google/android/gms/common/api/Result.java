// Stand-in for Play services' Result (part of an outside sign-in service): what a call gives back.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
