package com.zaldelix.ctrm;

import com.velnevio.ZApplication;

import io.branch.referral.h;

/**
 * Runs once per process, before any activity is created.
 */
public class CTRMApplication extends ZApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // Branch init
        h.c(this);
    }
}
