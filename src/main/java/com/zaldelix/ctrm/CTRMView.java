/*
 * Extends ZView's service registry with the game's services and installs the game's renderer.
 * Rewards and the game's system info are both registered in jniManager and added as lifecycle
 * listeners, so they also receive the view's lifecycle calls.
 */
package com.zaldelix.ctrm;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.velnevio.ZView;
import com.zf.rewards.Rewards;
import com.zf.ytplayer.ZWebPlayer;

/**
 * The game's view: ZView's services and the game's own (the web video player, rewards, and the
 * system info that also answers the store and security checks), drawn by the game's renderer,
 * which holds their registry.
 */
public class CTRMView extends ZView {

    public CTRMView(FragmentActivity activity, RelativeLayout layout) {
        super(activity, layout);
        jniManager.put(YOUTUBE_SERVICE, new ZWebPlayer(activity));
        Rewards rewards = new Rewards(activity, this);
        // The rewards object is registered as a service and also added to the lifecycle listeners.
        jniManager.put(REWARDS, rewards);
        lifecycleListeners.add(rewards);
        CTRMSystemInfo systemInfo = new CTRMSystemInfo(activity);
        lifecycleListeners.add(systemInfo);
        // Put under SYSTEM_INFO after ZView's constructor has run, so it replaces any system info
        // the base class registered under that key.
        jniManager.put(SYSTEM_INFO, systemInfo);
        renderer = new CTRMRenderer();
        // Set before setRenderer, so the renderer holds the registry from its first use.
        renderer.jniManager = jniManager;
        setRenderer(renderer);
    }
}
