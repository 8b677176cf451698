package com.zaldelix.ctrm;

import com.velnevio.ZRenderer;

/**
 * The game's renderer: the framework's renderer as it is.
 */
public class CTRMRenderer extends ZRenderer {
}
