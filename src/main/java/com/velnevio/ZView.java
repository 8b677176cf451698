/*
 * Abstract GLSurfaceView that hosts a ZRenderer. The constructor sets up an OpenGL ES 2 surface
 * and registers platform services in a ZJNIManager under the string keys declared at the top.
 * Services needing callbacks also go into the lifecycle or activity-result lists. Pause and resume
 * reach the GL thread as queued events, guarded by the resumed and window-focus flags (and call
 * state in onPause and onResume), while lifecycle listeners are told on every pause, resume and
 * destroy. destroyAndWait, saveAndFlush and dispatchActivityResult cover teardown, persistence and
 * returned activity results.
 */
package com.velnevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import bridge.jni.BillingBridge;
import bridge.jni.PreferencesBridge;

import com.admarvel.android.ads.AdMarvelUtils;
import com.zf.ads.AdMarvelInitializer;
import com.zf.ads.admarvel.AdMarvelBannerController;
import com.zf.ads.admarvel.AdMarvelNativeBanner;
import com.synovan.ads.interstitial.CycleSwitchInterstitial;
import com.synovan.ads.interstitial.DailyGiftInterstitial;
import com.synovan.ads.interstitial.SpinToWinInterstitial;
import com.synovan.ads.interstitial.SponsorshipInterstitial;
import com.synovan.ads.interstitial.StaticInterstitial;
import com.synovan.ads.interstitial.VideoInterstitial;
import com.zf.bridge.NativeBridge;
import com.zf.a.billing.GoogleBilling;
import com.zf.cloudstorage.CloudStorage;
import com.zf.cloudstorage.CloudStorageMigrationProxy;
import com.zf.cloudstorage.FileCloudStorage;
import com.zf.cloudstorage.GoogleSavedGamesCloudStorage;
import com.zf.cloudstorage.ZCloudStorage;
import com.zf.cloudstorage.ZNativeCloudStorageDelegate;
import com.zf.crashes.hockeyapp.HockeyApp;
import com.zf.font.ZFontGeneratorFactory;
import com.zf.pushes.ZPushes;
import com.zf.pushes.ZPushesLocalScheduler;
import com.zf.socialgamingnetwork.SocialServicesListener;
import com.zf.socialgamingnetwork.ZGooglePlayServices;

import java.util.ArrayList;

public abstract class ZView extends GLSurfaceView {
	
	public static final String YOUTUBE_SERVICE = "youtubeService";
	public static final String VIRTUAL_CURRENCY_MANAGER = "virtualCurrencyManager";
	public static final String PUSHES_GCM = "pushesGCM";
	public static final String HELPSHIFT = "helpshift";
	public static final String FACEBOOK = "facebook";
	public static final String REWARDS = "rewards";
	public static final String REVIEW_REQUEST = "reviewRequest";
	public static final String CLOUD_VIDEO_PLAYER = "cloudVideoPlayer";
	
	public static final String WIDGET_ACCESSOR = "widgetAccessor";
	public static final String EVENT_DISPATCHER = "eventDispatcher";
	public static final String KEYBOARD_MANAGER = "keyboardManager";
	public static final String URL_LOADER = "URLLoader";
	public static final String SOUND_PLAYER = "soundPlayer";
    public static final String VIDEO_PLAYER = "videoPlayer";
    public static final String LOADER = "loader";
    public static final String ACTIVITIES = "activities";
    public static final String SYSTEM_INFO = "systemInfo";
    public static final String PREFERENCES = "preferences";
    public static final String SAVE_MANAGER = "saveManager";
    public static final String ANALYTICS = "analytics";
    public static final String FONT_GENERATOR_FACTORY = "fontGeneratorFactory";
    public static final String GAME_NETWORK = "gameNetwork"; 
    public static final String BILLING = "billing";
    public static final String AD_BANNER = "adBanner";
    public static final String ADMARVEL = "admarvel";
    public static final String AD_INTERSTITIAL = "adInterstitial";
    public static final String PUSH_LOCAL_SCHEDULER = "pushLocalScheduler";
    public static final String PUSH_MANAGER = "pushManager";
    
    static {
        // Loads the native library when the class is initialized, before any constructor runs, so
        // nativeInitAdMarvelAds and the renderer's native methods can link.
        System.loadLibrary("ctrm");
    }
    
    protected ZRenderer renderer;
    
    /**
     * Starting values are no focus and resumed true. So the first onResume after creation queues
     * nothing, and the first focus gain queues the resume event.
     */
    private boolean hasWindowFocus = false;
    private boolean resumed = true;
    
    private final AsyncPreferences preferences;
    
    protected ZJNIManager jniManager;

    protected FragmentActivity activity;
    protected RelativeLayout layout;
    private CallStateListener phoneStateListener;
    
    /**
     * Notified in insertion order on every pause and resume, and on destroy.
     */
    protected ArrayList<ActivityLifecycle> lifecycleListeners = new ArrayList<ActivityLifecycle>();
    /**
     * Order matters: dispatchActivityResult stops at the first listener that returns true, so
     * Google Play services are asked before billing.
     */
    protected ArrayList<ActivityResultListener> activityResultListeners = new ArrayList<ActivityResultListener>();
    
    private final ZGooglePlayServices googlePlayServices;
    protected SocialServicesListener gameNetwork;
    
    protected ZAnalytics analytics;

    protected ZFontGeneratorFactory fontGeneratorFactory;
    
    protected NativeBridge billing;
    
    private AdMarvelNativeBanner nativeBanner;

    private AdMarvelBannerController adBannerController;
    protected CycleSwitchInterstitial interstitialAds = new CycleSwitchInterstitial();
   	
    @SuppressLint("NewApi")
    public ZView(FragmentActivity pActivity, RelativeLayout pLayout){
        super(pActivity);
        activity = pActivity;
        layout = pLayout;
        getHolder().setFormat(PixelFormat.OPAQUE);
        
        // With these literals the expression is true, so on API 11+ the EGL context is kept while
        // paused. An exception from the call is printed and construction continues.
        boolean preserveEglContext = "release".contains("debug") == false;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
        	try{
        		setPreserveEGLContextOnPause(preserveEglContext);
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        			
        // Both EGL settings have to be made before setRenderer, which starts the GL thread.
        setEGLContextClientVersion(2);
        
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        
        // Replaces the default handler for every thread in the process that has no handler of its
        // own.
        Thread.setDefaultUncaughtExceptionHandler(new DeadThreadController());
        
        
        // Registry the services below are put into by key; dispatchEvent, setIntentInterpreter and
        // saveAndFlush read entries back from it.
        jniManager = new ZJNIManager();
        ZResourceLoader loader = new ZResourceLoader(activity, this);
        jniManager.put(LOADER, loader);
        
        ZURLLoader urlLoader = new ZURLLoader(activity, this);
        jniManager.put(URL_LOADER, urlLoader);
        
        if (false) {
            jniManager.put(WIDGET_ACCESSOR, null);
        }
        
        ZEventDispatcher eventDispatcher = new ZEventDispatcher(activity);
        jniManager.put(EVENT_DISPATCHER, eventDispatcher);
        
        AssetManager assetManager = activity.getAssets();
        ZSoundPlayer soundPlayer = new ZSoundPlayer(assetManager);
        // The call-state listener gets the sound player; onPause and onResume ask it isInCall to
        // hold back pause and resume events during a call.
        phoneStateListener = new CallStateListener(this, soundPlayer);
        jniManager.put(SOUND_PLAYER, soundPlayer);
        
        ZVideoPlayer videoPlayer = new ZVideoPlayer(activity);
        jniManager.put(VIDEO_PLAYER, videoPlayer);
        
        ZActivities activities = new ZActivities(activity);
        jniManager.put(ACTIVITIES, activities);
        
        ZSystemInfo systemInfo = new ZSystemInfo(activity);
        // systemInfo is both registered for lookup and notified of lifecycle changes.
        lifecycleListeners.add(systemInfo);
        jniManager.put(SYSTEM_INFO, systemInfo);
        
        
        // The same AsyncPreferences instance goes to analytics, ads and interstitials and is
        // registered wrapped in a PreferencesBridge; saveAndFlush waits for its pending writes.
        preferences = new AsyncPreferences(activity, "CTRM");
        jniManager.put(PREFERENCES, new PreferencesBridge(preferences));
        
        lifecycleListeners.add(new ZPushes());
		
		// googlePlayServices acts as game network, lifecycle listener and first activity-result
		// listener, and its helper backs the saved-games storage below.
		googlePlayServices = new ZGooglePlayServices(activity, 7, this);
        gameNetwork = googlePlayServices;
        lifecycleListeners.add(googlePlayServices);
        activityResultListeners.add(googlePlayServices);
        
        if (false) {
            activities.showAssert("SaveManager conflict on creation.");
        }

        if (!CloudStorageMigrationProxy.isMigrationFinished(preferences)) {
        }

		ZCloudStorage saveManager = null;
		
        // The save manager is built on the Google Play services helper together with a
        // ZNativeCloudStorageDelegate.
        saveManager = new GoogleSavedGamesCloudStorage(googlePlayServices.getServicesHelper(), this, new ZNativeCloudStorageDelegate());
	
		if (null == saveManager) {
			saveManager = new FileCloudStorage(this, new ZNativeCloudStorageDelegate());
		}
        jniManager.put(ZView.SAVE_MANAGER, saveManager);
        			
    	// Analytics, has proper lifecycle events.
        this.analytics = new ZAnalytics(activity, systemInfo, preferences); 
        jniManager.put(ANALYTICS, this.analytics);
        lifecycleListeners.add(this.analytics);
        
        fontGeneratorFactory = new ZFontGeneratorFactory();
        jniManager.put(FONT_GENERATOR_FACTORY, fontGeneratorFactory);
        
        if ( gameNetwork != null ) {
        	jniManager.put(ZView.GAME_NETWORK, gameNetwork);
        }
        
        
        // Held through the NativeBridge type, but added to both listener lists as GoogleBilling
        // and registered wrapped in a BillingBridge.
        billing = new GoogleBilling(pActivity, this);
        lifecycleListeners.add((GoogleBilling) billing);
        activityResultListeners.add((GoogleBilling) billing);
    
    	if ( billing != null ) {
    		jniManager.put(ZView.BILLING, new BillingBridge(billing));
    	}
    	
    	AdMarvelInitializer adMarvelInitializer = new AdMarvelInitializer(activity, preferences);
        lifecycleListeners.add(adMarvelInitializer);
        
        // Tablet and phone devices get different site IDs, chosen by AdMarvelUtils.isTabletDevice.
        if (AdMarvelUtils.isTabletDevice(activity) == true) {
        	adBannerController = new AdMarvelBannerController(activity, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_TABLET_SITE_ID", "YOUR_ADMARVEL_TABLET_SITE_ID", preferences, systemInfo);
        } else {
        	adBannerController = new AdMarvelBannerController(activity, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_PHONE_SITE_ID", "YOUR_ADMARVEL_PHONE_SITE_ID", preferences, systemInfo);
        }
        // The controller gets this view and the layout before it is registered under AD_BANNER.
        adBannerController.setView(this);
        adBannerController.setLayout(layout);
        if(null != adBannerController){
            jniManager.put(AD_BANNER, adBannerController);
        }

        // CycleSwitchInterstitial collects the interstitial types; the static and video ones are
        // always added.
        interstitialAds.add(new StaticInterstitial(activity, preferences, systemInfo));
        interstitialAds.add(new VideoInterstitial(activity, preferences, systemInfo));
        if( "".length() > 0 && "".length() > 0 ) {
        	interstitialAds.add(new DailyGiftInterstitial(activity, preferences, systemInfo));
        }
        if( "".length() > 0 && "".length() > 0 ) {
        	interstitialAds.add(new SpinToWinInterstitial(activity, preferences, systemInfo));
        }
        if( "".length() > 0 && "".length() > 0 && "".length() > 0 && "".length() > 0 ) {
        	interstitialAds.add(new SponsorshipInterstitial(activity, preferences, systemInfo));
        }
        
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ) {
        }
        
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
        }
        
        // The interstitial set is registered only when it holds at least one entry.
        if(null != interstitialAds && interstitialAds.size() > 0){
        	jniManager.put(AD_INTERSTITIAL, interstitialAds);
        }
        
        
        
        ZReviewRequest reviewRequestManager = new ZReviewRequest(activity, this);
        jniManager.put(REVIEW_REQUEST, reviewRequestManager);
        
        ZPushesLocalScheduler pushManager = new ZPushesLocalScheduler(activity);
        jniManager.put(PUSH_LOCAL_SCHEDULER, pushManager);
        
        // Same tablet or phone choice as the banner controller above.
        String zoneId=null;
        if( AdMarvelUtils.isTabletDevice(activity) ) {
        	zoneId="YOUR_ADMARVEL_TABLET_SITE_ID";
        } else {
        	zoneId="YOUR_ADMARVEL_PHONE_SITE_ID";
        }
        nativeBanner = new AdMarvelNativeBanner(this, activity, layout, preferences, "YOUR_ADMARVEL_PARTNER_ID", zoneId, "release".contains("debug"));
        jniManager.put(ZView.ADMARVEL, nativeBanner);
        
        // Native call made once all services above are registered.
        nativeInitAdMarvelAds();

        // Added last, so it is notified after every other lifecycle listener.
        lifecycleListeners.add(new HockeyApp(activity));
    }

    /**
     * Looks the event dispatcher up on each call and passes type to addEvent unchanged.
     */
    public void dispatchEvent(int type) {
    	((ZEventDispatcher) jniManager.get(EVENT_DISPATCHER)).addEvent(type);
    }
    
    public AsyncPreferences getPreferences() {
    	return preferences;
    }

    /**
     * Does nothing when no widget accessor is registered under WIDGET_ACCESSOR.
     */
    public void setIntentInterpreter(IntentInterpreter interpreter) {
    	ZWidgetAccessor widgetAccessor =  (ZWidgetAccessor) jniManager.get(WIDGET_ACCESSOR);
    	if ( widgetAccessor != null ) widgetAccessor.setIntentInterpreter(interpreter);
    }
    
    /**
     * Both helpers here hand their task to the GL rendering thread instead of running it on the
     * caller's thread.
     */
    public void queueInitEvent(){
    	queueEvent(new MenuPressTask(this));
    }
    
    public void queueReleaseEvent(){
    	queueEvent(new BackPressTask(this));
    }
    
    /**
     * renderer is never assigned in this class; it has to be set before sensor, touch or
     * save/restore calls arrive, or these calls throw.
     */
    public void dispatchSensorEvent(SensorEvent pSensorEvent, int pAccuracy){
        renderer.onSensorChanged(pSensorEvent, pAccuracy);
    }
    
    /**
     * Explicit start and stop for analytics and Play services, separate from the zOnPause and
     * zOnResume calls made to lifecycleListeners.
     */
    public void startServices() {
    	analytics.onStart();
    	googlePlayServices.onStart();
    };
    
    public void stopServices() {
    	analytics.onStop();
    	googlePlayServices.onStop();
    };
    
    /**
     * The pause event is queued only when the view was resumed, has focus and no call is active;
     * losing focus has already queued one. It is queued, and listeners are told, before
     * super.onPause pauses the GL thread.
     */
    @Override
    public void onPause(){
    	if (resumed && !phoneStateListener.isInCall() && hasWindowFocus) {
    		queuePauseEvent();
    	}
    	resumed = false;
    	
    	for( ActivityLifecycle listener : lifecycleListeners ){
    		listener.zOnPause();
    	}
    	
    	super.onPause();
    }
    
    /**
     * Listeners resume first, then super.onResume restarts the GL thread, then the resume event is
     * queued. Without focus the event waits for onWindowFocusChanged.
     */
    @Override
    public void onResume(){
    	for( ActivityLifecycle listener : lifecycleListeners ){
    		listener.zOnResume();
    	}
    	
    	super.onResume();
    	
    	if (!resumed && !phoneStateListener.isInCall() && hasWindowFocus) {
    		queueResumeEvent();
    	}
    	resumed = true;
    }
    
	
	/**
	 * While resumed, gaining focus queues resume and losing it queues pause, so a dialog opening
	 * and closing yields pause then resume. While not resumed nothing is queued, and onResume
	 * handles it.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		hasWindowFocus = hasFocus;
		if (resumed && hasWindowFocus) {
    		queueResumeEvent();
    	}
		if (resumed && !hasWindowFocus) {
			queuePauseEvent();
    	}
	}
    
    public void queuePauseEvent(){
		queueEvent(new PauseTask(this));
    }
    
    public void queueResumeEvent(){
		queueEvent(new ResumeTask(this));
    }
    
    /**
     * resumed is left true, so the next focus gain queues a matching resume.
     */
    public void pauseIfResumed() {
    	if (resumed) {
    		queuePauseEvent();
    	}
    }
    
    public void resumeIfPaused() {
    	if (resumed) {
    		queueResumeEvent();
    	}
    }
    
    /**
     * Queues DestroyTask on the GL thread, stops call-state listening and calls zOnDestroy on
     * every lifecycle listener. It then blocks until done[0] is true. Called on the GL thread, it
     * would block the very thread that must run DestroyTask.
     */
    public void destroyAndWait() {
    	boolean[] done = new boolean[] { false };
    	queueEvent(new DestroyTask(this, done));
        
    	TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        phone.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        
        for( ActivityLifecycle listener : lifecycleListeners ){
    		listener.zOnDestroy();
    	}
        
        // The flag is re-checked around wait(), so a task that finished before the wait or a
        // spurious wakeup is handled; interrupts are swallowed and waiting continues.
        synchronized (done){
	        while(!done[0]){
	        	try {
	        		done.wait();
	        	} catch (InterruptedException e){}
	        }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent pTouchEvent) {
        return renderer.onTouchEvent(pTouchEvent);
    }
    
    /**
     * State saving and restoring both go straight to the renderer's native methods with the given
     * Bundle.
     */
    public void saveState(Bundle toSave){
    	renderer.nativeSaveState(toSave);
    }
    
    public void restoreState(Bundle toRestore){
    	renderer.nativeRestoreState(toRestore);
    }
    
    /**
     * Waits for pending preference writes first, then flushes the cloud save manager; the caller
     * blocks until both finish.
     */
    public void saveAndFlush() {
    	if ( preferences != null ) {
    		preferences.waitForPending();
    	}
    	
    	CloudStorage cloudStorage = (CloudStorage) jniManager.get(SAVE_MANAGER);
    	if ( cloudStorage != null ) {
    		cloudStorage.flush();
    	}
    }
    
    public native void nativeInitAdMarvelAds();

    public void dispatchActivityResult (int requestCode, int resultCode, Intent data) {
    	// Evaluate all the result listeners and stop at the first one that is able to handle the result.
    	for( ActivityResultListener listener : activityResultListeners ){
    		if ( listener.onActivityResult(requestCode, resultCode, data) ) break;
    	}
    }
    
    public void setDebugMenuEnabled(boolean enabled) {
    	
    }

	/**
	 * Sets the asset manager on the renderer before super.setRenderer starts the GL thread, so it
	 * is there from the first callback. The argument must be a ZRenderer, or the cast throws
	 * ClassCastException.
	 */
	public void setRenderer(Renderer renderer) {
		((ZRenderer)renderer).assetManager = activity.getResources().getAssets();
		
		super.setRenderer(renderer);
		
        // Call state is only listened to when this check returns PERMISSION_GRANTED, once the GL
        // thread exists for the events the listener queues. phoneStateListener is created either
        // way, because onPause, onResume and destroyAndWait use it.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
	        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	        phone.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
	}
}
