package com.zaldelix.ctrm;

import android.widget.RelativeLayout;

import com.velnevio.ZActivity;
import com.velnevio.ZView;

/**
 * The launcher: the game's single screen.
 */
public class CTRMActivity extends ZActivity {

    @Override
    protected ZView createView(RelativeLayout layout) {
        return new CTRMView(this, layout);
    }
}
