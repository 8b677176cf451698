/*
 * Reacts to telephony call state changes. When a call rings or goes off-hook, it pauses the view
 * and tells the sound player a call started. When the line goes idle, it resumes the view and
 * tells the player the call finished. isInCall reports the last state seen.
 */
package com.velnevio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.velnevio.util.Logger;

public class CallStateListener extends PhoneStateListener
{
    private static final String TAG = "PhoneStateListener";
    /**
     * True from ringing or off-hook until the next idle state.
     */
    private boolean inCall = false;
    private ZSoundPlayer soundPlayer;
    private ZView view;

    public CallStateListener(ZView view, ZSoundPlayer player)
    {
        soundPlayer = player;
        this.view = view;
    }

    public void onCallStateChanged(int state, String incomingNumber)
    {
        // Any other state value is ignored and leaves inCall unchanged.
        switch (state)
        {
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.log(TAG, "CALL_STATE_IDLE");
                inCall = false;
                view.resumeIfPaused();
                soundPlayer.callFinished();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.log(TAG, "CALL_STATE_RINGING");
                inCall = true;
                view.pauseIfResumed();
                soundPlayer.callStarted();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.log(TAG, "CALL_STATE_OFFHOOK");
                inCall = true;
                /* same as CALL_STATE_RINGING */
                view.pauseIfResumed();
                soundPlayer.callStarted();
                break;
        }
    }

    public boolean isInCall()
    {
        return inCall;
    }
}
