/*
 * Keeps the activity, GL view and system info in static fields so static entry points can reach
 * the Branch object for the activity's application context. onStart passes the launch intent's
 * data and a callback object to Branch, and each resume refreshes rewards. redeemReward and
 * trackEvent log through b.a before passing their arguments to Branch. The constructor must run
 * before any method here, because every one of them dereferences m_activity.
 */
package com.zaldelix.ctrm;

import android.opengl.GLSurfaceView;
import android.support.v4.app.FragmentActivity;

import com.zf.ZSystemInfo;
import com.zf.af;
import com.zf.b.b;

import io.branch.referral.Branch;

public class BranchHelper implements af {
	private static final String hintsBucket = "hints";
	private static final String stardustBucket = "stardust";
	/**
	 * These fields are static, so every static method uses the arguments of the most recently
	 * constructed instance.
	 */
	static FragmentActivity m_activity;
	static GLSurfaceView m_view;
	static ZSystemInfo m_info;
	public BranchHelper(FragmentActivity activity, GLSurfaceView view, ZSystemInfo systemInfo){
		m_activity = activity;
		m_view = view;
		m_info = systemInfo;
	}
	
	public void onStart(){
		Branch branch = Branch.a(m_activity.getApplicationContext());
		branch.a( new a_2(this), m_activity.getIntent().getData(), m_activity);
	}
	
	public void zOnResume() {
        updateRewards();
	}
	public void zOnPause(){}
	
	public void zOnDestroy() {}

    public static void updateRewards() {
	    Branch branch = Branch.a(m_activity.getApplicationContext());
	    branch.a(new c());
    }
    
    public static void redeemReward(String bucket, int score) {
        b.a("branch", "reward " + bucket + " " + score + " redeemed");
        Branch branch = Branch.a(m_activity.getApplicationContext());
        branch.a(bucket, score);
    	
    }

    public static void trackEvent(String event) {
        b.a("branch", "event " + event + " tracked");
        Branch branch = Branch.a(m_activity.getApplicationContext());
        branch.c(event);
    }
	
	//native methods
	static native void nativeSetBranchReward(String reward);
	static native void nativeBranchInitFinished(String deepLink);

}
