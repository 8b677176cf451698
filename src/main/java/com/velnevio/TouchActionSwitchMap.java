/*
 * Holds one static int array, filled once during class initialization and indexed by TouchAction
 * ordinal.
 */
package com.velnevio;

// Maps renderer touch actions to the case indices used when switching over them
class TouchActionSwitchMap
{

    static final int ACTION_CASES[];

    static 
    {
        // Sized to the enum's values at run time so every ordinal is in range; constants without a
        // mapping keep 0.
        ACTION_CASES = new int[ZRenderer.TouchSequence.TouchAction.values().length];
        
        // Each assignment is guarded by NoSuchFieldError, so a constant missing from the enum at
        // run time leaves its slot at 0 instead of failing class initialization. For example, if
        // UP has ordinal 2, then ACTION_CASES[2] is 3.
        try
        {
            ACTION_CASES[ZRenderer.TouchSequence.TouchAction.DOWN.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        
        try
        {
            ACTION_CASES[ZRenderer.TouchSequence.TouchAction.MOVE.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        
        try
        {
            ACTION_CASES[ZRenderer.TouchSequence.TouchAction.UP.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror2) { }
        
        try
        {
            ACTION_CASES[ZRenderer.TouchSequence.TouchAction.CANCEL.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror3) { }
    }
}
