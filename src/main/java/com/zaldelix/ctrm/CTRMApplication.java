/*
 * Adds rewards setup and then the Branch auto-instance to application start-up, both after the
 * base class's onCreate.
 */
package com.zaldelix.ctrm;

import com.velnevio.ZApplication;

import com.zf.rewards.Rewards;

import io.branch.referral.Branch;

public class CTRMApplication extends ZApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Rewards.onApplicationCreate(this);

        // Branch init
        Branch.getAutoInstance(this);
    }
}
