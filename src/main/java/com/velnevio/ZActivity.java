/*
 * Hosts one full-screen ZView, built by a subclass, and forwards Android lifecycle, key, sensor,
 * intent and activity-result callbacks to it. A static flag lets only one instance own a view: a
 * later instance finishes at once and, since its viewReady stays false, skips the gated lifecycle
 * forwarding and the teardown in onDestroy. The owning instance's onCreate applies fullscreen
 * flags and warns if the developer setting that destroys activities is on. It then builds the
 * view, passes the launch intent through handlePushIntent and keeps the screen on. Its onDestroy
 * waits for the view, saves, then ends the process.
 */
package com.velnevio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zf.pushes.ZPushes;
import com.velnevio.util.Logger;

import java.util.Map;
import java.util.TreeMap;

public abstract class ZActivity extends FragmentActivity implements SensorEventListener {
	
	private static final String LOG_TAG = "ZActivity";
	
	/**
	 * Set only by the instance that passes the single-instance check in onCreate; stays null in an
	 * instance that finished early.
	 */
	public ZView view;
	
	/**
	 * Static, so it is shared by every instance in the process; set by the instance that builds
	 * its view and cleared only in that instance's onDestroy.
	 */
	protected static boolean instanceRunning = false;
	/**
	 * Per instance; gates the view calls in onStart, onStop, onPause, onResume and onDestroy.
	 */
	protected boolean viewReady = false;
	
	private IntentInterpreter intentInterpreter;
	
	/**
	 * Stays null below Jelly Bean, so the focus and scheduled re-applications do nothing there.
	 */
	private Runnable immersiveRunnable = null;
	
	@SuppressLint({"InlinedApi", "NewApi"})
	private void setImmersiveMode() {
		
		final int SDK = Build.VERSION.SDK_INT;
		
		// Below API 16 a title-less fullscreen window is used; requestWindowFeature must run
		// before setContentView, which onCreate ensures by calling this first.
		if (SDK < Build.VERSION_CODES.JELLY_BEAN) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			
			// Starts from the current decor flags so bits already set are kept.
			int flags = getWindow().getDecorView().getSystemUiVisibility();
			flags = flags | View.SYSTEM_UI_FLAG_FULLSCREEN;
			
			// On API 19+ the bar hiding is sticky and also hides the navigation bar with content
			// laid out beneath the bars; on 16–18 only the status bar is hidden.
			if (SDK >= 19) {
				flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				flags = flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				
				flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			}
			
			// Kept in a field so the same flags can be re-applied later; run once now to apply
			// them immediately.
			immersiveRunnable = new ZActivityUiFlagsTask(this, flags);
			immersiveRunnable.run();
		}
	}
	
	/**
	 * Keeps the interpreter here and, when the view exists, hands it on so both use the same one.
	 */
	public void setIntentInterpreter(IntentInterpreter intentInterpreter) {
		this.intentInterpreter = intentInterpreter;
		if (view != null)
			view.setIntentInterpreter(intentInterpreter);
	}
	
	protected void clearIntentInterpreter() {
		setIntentInterpreter(null);
	}
	
	private void handlePushIntent(Intent intent) {
		// A true "isPush" extra records a local push, otherwise none; a missing "requestCode"
		// gives push id 0.
		ZPushes.pushType = intent.getBooleanExtra("isPush", false) ? ZPushes.PushType.Local.ordinal() : ZPushes.PushType.None.ordinal();
		ZPushes.pushId = intent.getIntExtra("requestCode", 0);
		
		// Without an interpreter the intent only updates the push fields; with one, its event id
		// goes to the view, which must already exist.
		if (intentInterpreter != null) {
			int eventId = intentInterpreter.interpret(intent);
			view.dispatchEvent(eventId);
		}
	}
	
	@SuppressLint({"InlinedApi", "NewApi"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
  
		super.onCreate(savedInstanceState);
		
		Logger.log(LOG_TAG, "blood-activity");
		
		// Another instance already owns the view, so this one ends without building anything and
		// its onDestroy neither clears the flag nor exits.
		if (instanceRunning) {
			Logger.log(LOG_TAG, "destroing half-blood-activity");
			finish();
		} else {
			
			setImmersiveMode();
			showAlwaysFinishWarning();
			
			viewReady = true;
			instanceRunning = true;
			RelativeLayout layout = new RelativeLayout(this);
			view =  createView(layout);
			
			// Starts with no interpreter, so the launch intent below only sets push fields unless
			// a subclass installs one.
			clearIntentInterpreter();
			
			layout.addView(view);
			// Runs after the view is in the layout but before setContentView.
			handlePushIntent(getIntent());
			setContentView(layout);
			
			Window window = getWindow();
			if (window != null)
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);			
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Re-applies the saved flags whenever the window regains focus.
		if (hasFocus && immersiveRunnable != null) {
			immersiveRunnable.run();
		}
	}
	
	@Override
	public boolean onSearchRequested(){
        return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (viewReady)
			view.startServices();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (viewReady)
			view.stopServices();
	}
	
	/**
	 * The view is paused before the superclass, the reverse of onResume.
	 */
	@Override
	public void onPause() {
		if (viewReady)
			view.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (viewReady)
			view.onResume();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		boolean result = true;
		
		// Menu release queues an init event and back release a release event; search is swallowed.
		// All three return true, so the default back action of finishing never runs.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				view.queueInitEvent();
		        break;
			case KeyEvent.KEYCODE_BACK:
				view.queueReleaseEvent();
				break;
			case KeyEvent.KEYCODE_SEARCH:
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
		}
		
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
		
		// Down events of menu, back and search are consumed here so only their up events reach the
		// view.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_SEARCH:
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		
		return result;
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return super.onGenericMotionEvent(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each reading is passed with the display's current rotation constant.
		view.dispatchSensorEvent(event, getWindowManager().getDefaultDisplay().getRotation());
	}
	
	@Override
	protected void onDestroy() {
		
		// Clears the flag and waits for the view to shut down before the superclass teardown.
		if (viewReady) {
			instanceRunning = false;
			Logger.log(LOG_TAG, "blood-activity destroyed");
			view.destroyAndWait();
		}
		
		super.onDestroy();
		
		// Afterwards the view's data is saved and flushed and System.exit(0) ends the process, so
		// the next launch starts fresh.
		if (viewReady) {
			view.saveAndFlush();
			System.runFinalization();
			System.exit(0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 additionally queues PlaybackFinishedTask; every result is still forwarded
		// to the view.
		if (requestCode == 0)
			view.queueEvent(new PlaybackFinishedTask(this));
		view.dispatchActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		view.saveState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// An empty bundle is skipped and leaves the view's state untouched.
		if (!state.isEmpty())
			view.restoreState(state);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlePushIntent(intent);
	}
	
	public void scheduleImmersiveMode() {
		if (immersiveRunnable != null) {
			// Re-applies the flags 500 ms later through the decor view's message queue.
			getWindow().getDecorView().postDelayed(immersiveRunnable, 500);
		}
	}

	@SuppressLint({"InlinedApi", "NewApi"})
	private void showAlwaysFinishWarning() {
		// Shows a one-button dialog when the developer setting that destroys activities on leaving
		// them is on; combined with onDestroy here, that would end the process whenever the app is
		// left.
		Map<String, String> translatesTitle = new TreeMap<String, String>();

		translatesTitle.put("en", "Warning");
		translatesTitle.put("ru", "Внимание");
		translatesTitle.put("fr", "Attention ");
		translatesTitle.put("de", "Warnung");
		translatesTitle.put("ko", "경고");
		translatesTitle.put("zh", "警告");
		translatesTitle.put("ja", "警告");
		translatesTitle.put("es", "¡Advertencia!");
		translatesTitle.put("it", "Attenzione");
		translatesTitle.put("nl", "Let op");
		translatesTitle.put("br", "Aviso");
		translatesTitle.put("tr", "Uyarı");
		translatesTitle.put("he", "אזהרה");
		translatesTitle.put("ar", "تحذير");

		Map<String, String> translatesText = new TreeMap<String, String>();

		translatesText.put("en", "Please disable the \"Do not keep activities\" option in the device settings (Settings -> Developer options -> Do not keep activities).");
		translatesText.put("ru", "В настройках устройства выключите параметр «Не сохранять операции» (Настройки -> Параметры разработчика -> Не сохранять операции).");
		translatesText.put("fr", "Désactivez l'option \"Ne pas garder les activités\" dans les paramètres de l'appareil (Paramètres -> Options pour les développeurs -> Ne pas conserver activités).");
		translatesText.put("de", "Bitte deaktivieren Sie die \"Aktivitäten nicht beibehalten\"-Option in den Einstellungen des Geräts (Einstellungen -> Entwickleroptionen -> Aktionen nicht speichern).");
		translatesText.put("ko", "장치 설정에서 “액티비티 유지 안함” 옵션을 비활성화시키세요 (설정 -> 개발자 옵션 -> 액티비티 유지 안함)");
		translatesText.put("zh", "请在设备设置里取消“不要保存活动”选项 （设置－＞开发商选项－＞不要保存活动）。");
		translatesText.put("ja", "端末の設定の「アクティビティを保持しない」オプションを無効にしてください (「設定」→「開発者向けオプション」→「アクティビティを保持しない」)。");
		translatesText.put("es", "Deshabilita la opción \"No mantener actividades\" en los ajustes del dispositivo (Ajustes -> Opciones del desarrollo -> Destruir actividades).");
		translatesText.put("it", "Disattiva l'opzione \"Non conservare le attività\" nelle impostazioni del dispositivo (Impostazioni -> Opzioni sviluppatore -> Non conservare attività).");
		translatesText.put("nl", "Schakel de optie 'Activiteiten niet opslaan' uit in de apparaatinstellingen (Instellingen -> Opties voor ontwikkelaars -> Activiteiten niet opslaan).");
		translatesText.put("br", "Desative a opção \"Não manter atividades\" nas configurações do dispositivo (Configurações -> Opções do desenvolvedor -> Não manter atividades).");
		translatesText.put("tr", "Cihaz ayarlarında (Ayarlar -> Geliştirici seçenekleri -> Etkinlikleri saklama) \"Etkinlikleri saklama\" seçeneğini lütfen devre dışı bırakın.");
		translatesText.put("he", "בטל את האפשרות \"אל תשמור פעילויות\" בהגדרות המכשיר (הגדרות > אפשרויות מפתח > אל תשמור פעילויות).");
		translatesText.put("ar", "الرجاء تعطيل الخيار \"عدم الاحتفاظ بالأنشطة\" في إعدادات الجهاز (الإعدادات -> خيارات المطور -> عدم الاحتفاظ بالأنشطة).");

		String curLanguage = ZSystemInfo.getLocaleStatic();
		// Codes missing from the title map fall back to English, e.g. "pt" gives "en"; both maps
		// share the same keys, so the text lookup succeeds too.
		String language = translatesTitle.containsKey(curLanguage) ? curLanguage : "en";

		boolean isSettingEnabled;

		// From API 17 the setting lives in Settings.Global, before that in Settings.System; a
		// missing value reads as 0, meaning off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			isSettingEnabled = (Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0) != 0);
		} else {
			isSettingEnabled = (Settings.System.getInt(getContentResolver(), "always_finish_activities", 0) != 0);
		}

		if (isSettingEnabled) {
			new AlertDialog.Builder(this)
			.setTitle(translatesTitle.get(language))
			.setMessage(translatesText.get(language))
			.setNeutralButton("Ok", null)
			.show();
		}
	}
	
	/**
	 * Subclasses build the view; the layout passed in is the one it is added to, and this is
	 * called once per owning instance.
	 */
	protected abstract ZView createView(RelativeLayout relativeLayout);
}
