package com.zaldelix.ctrm;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.velnevio.ZView;

/**
 * The game's view: ZView's services, drawn by the game's renderer, which holds their registry.
 */
public class CTRMView extends ZView {

    public CTRMView(FragmentActivity activity, RelativeLayout layout) {
        super(activity, layout);
        renderer = new CTRMRenderer();
        renderer.jniManager = jniManager;
        setRenderer(renderer);
    }
}
