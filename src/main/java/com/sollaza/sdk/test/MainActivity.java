/*
 * Hosts the Unity player and connects it to the platform SDK, the ad SDK and a looping background
 * track. onCreate stores the activity in a static field, takes the FloatPopup singleton and
 * registers both SDK listeners; a successful init result then starts login on the UI thread.
 * Lifecycle and result callbacks are forwarded to ASCSDK, and video ad results are relayed to
 * Unity as messages. Music is one static MediaPlayer, started by start_music and restored on
 * resume unless the popup toggle has muted it.
 */
package com.sollaza.sdk.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sollaza.adsdk.platform.ASCAdInitListener;
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.sdk.ASCOrder;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.ProductQueryResult;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.platform.ASCExitListener;
import com.sollaza.sdk.platform.ASCInitListener;
import com.sollaza.sdk.platform.ASCPlatform;
import com.sollaza.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * The running activity, set in onCreate; play() and stop() use it.
	 */
	public static MainActivity instance;

	public static MainActivity GetInstance() {
		return instance;
	}

	private FloatPopup floatPopup;

	private FloatPopupItem item;

	public static MediaPlayer mp = null;

	private boolean end = false;
	private boolean musicStarted;
	private boolean unitys;
	private Activity context;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the exit flow; any other key returns false, so this method
		// does not report it as handled.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.exit();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * musicStarted marks that music was started, so onResume resumes it and onStop stops it.
	 */
	public void start_music() {
		musicStarted = true;
		play();
	}

	public void set_unity() {
		if (floatPopup != null) {
			floatPopup.show();
		}
	}

	public void close_unity() {
		if (floatPopup != null) {
			floatPopup.dismiss();
		}
	}

	public void Toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	public static void play(Context context, int resid) {
		// Stopping first releases any earlier player, so this static field holds at most one
		// track, and each call restarts the track from its beginning.
		stop(context);
		mp = MediaPlayer.create(context, resid);
		mp.setLooping(true);
		mp.start();
	}

	public static void stop(Context context) {
		// The null check and the reset make a second stop, or a stop before any play, do nothing.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Relies on onCreate having set instance, since the context passed on is that static field.
	 */
	public static void play() {
		play(instance, R.raw.background);
	}

	public static void stop() {
		stop(instance);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that GetInstance, play and stop can reach this activity.
		instance = this;
		floatPopup = FloatPopup.getInstance();
		initSDK();
	}

	/* 调用示例 */
	private void initSDK() {
		ASCPlatform.getInstance().init(this, new ASCInitListener() {
			// 渠道SDK初始化结果
			@Override
			public void onInitResult(int result, String message) {
				Log.d("ASCSDK", "init result.code:" + result + ";msg:" + message);
				// Result 1 starts login and 2 only shows a failure toast; any other code is
				// ignored.
				switch (result) {
				case 1:
					login();
					 Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}

			}

			// 游戏Destroy回调
			@Override
			public void onDestroy() {
				Log.d("ASCSDK","game onDestroy callback called.");
			}

			// 登录结果
			@Override
			public void onLoginResult(int result, UToken token) {
				switch (result) {
				// Code 4 only logs the value SDKTools.getMetaData returns for ASC_LOGIN_GAME_URL;
				// code 5 shows a login failure toast; other codes do nothing.
				case 4:
					String logUrl = SDKTools.getMetaData(MainActivity.this, "ASC_LOGIN_GAME_URL");
					Log.d("ASCSDK", "the login test url is "+logUrl);
					break;
				case 5:
					// 登录返回结果为失败，显示登录失败UI
					Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}
			}

			// 支付结果
			@Override
			public void onPayResult(int result, String msg) {
				Log.d("ASCSDK", "pay result. code:" + result + ";msg:" + msg);
				// Only 33 (cancel) and 34 (unknown error) produce a toast; every other code is
				// only logged.
				switch (result) {
				case 33:
					// 支付取消
					Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_LONG)
							.show();
					break;
				case 34:
					Toast.makeText(MainActivity.this, "未知错误", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}
			}

			// 游戏切换账号
			@Override
			public void onSwitchAccount(UToken token) {

			}

			@Override
			public void onLogout() {

			}

			// 礼品领取结果
			@Override
			public void onGiftResult(String result) {

			}

			@Override
			public void onProductQueryResult(List<ProductQueryResult> asList) {
				Log.d("ASCSDK","product query result:" + asList.size());
				// 商品查询结果处理
				Toast.makeText(MainActivity.this, "商品查询成功", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onSinglePayResult(int result, ASCOrder order) {
				Log.d("ASCSDK", "single pay callback. code:" + result);
			}

			@Override
			public void onObbInfoResult(String result) {
				// 收到obb信息的回调
			}
		});

		ASCAdPlatform.getInstance().initAdSdk(this, new ASCAdInitListener() {
			@Override
			public void onBannerResult(String result) {
				
			}
			
			@Override
			public void onIntersResult(String result) {
				
			}
			
			@Override
			public void onSplashResult(String result) {
				
			}
			@Override
			public void onVideoResult(String result) {
				Log.d("ASCSDK","onVideoResult result:"+result);
				// Only "0" and "1" are passed on, unchanged, to the Android_video method of the
				// GameController object in Unity; any other result is dropped after logging.
				switch (result) {
				case "0":
					UnityPlayer.UnitySendMessage("GameController", "Android_video", "0");
					break;
				case "1":
					UnityPlayer.UnitySendMessage("GameController", "Android_video", "1");
					break;
				default:
					break;
				}
			}
		});
	}

	private void login() {
		// Posted to the UI thread so the login call runs there, whichever thread delivers the init
		// result.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ASCPlatform.getInstance().login(MainActivity.this);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Permission results are handed to the SDK.
		ASCSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	/* 生命周期方法 */
	@Override
	public void onStart() {
		Log.d("ASCSDK","onStart");
		ASCSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.d("ASCSDK","onResume");
		ASCSDK.getInstance().onResume();
		super.onResume();
		
		// Example: after start_music, musicStarted is true. If the popup toggle has left sound
		// false, the track restarts from its beginning 3 ms later; if sound is true (muted), the
		// music stays silent.
		if (musicStarted == true && FloatPopupItem.sound == false) {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						MainActivity.play();
					}
					}, 3);

		}
	}

	@Override
	public void onPause() {
		Log.d("ASCSDK","onPause");
		ASCSDK.getInstance().onPause();
		super.onPause();
	}

	/* 用户退出游戏 */
	public void exit() {
		// The exit dialog appears only when the platform calls onGameExit.
		ASCPlatform.getInstance().exitSDK(new ASCExitListener() {
			// 渠道回调，游戏退出
			@Override
			public void onGameExit() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle("退出确认");
				builder.setMessage("主公，现在还早，要不要再玩一会？");
				builder.setCancelable(true);
				// This button has no action, so the dialog just closes and play continues.
				builder.setPositiveButton("好吧",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setNeutralButton("一会再玩",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Finishing and then exiting the process ends the game outright.
								finish();
								System.exit(0);
							}
						});
				builder.show();
			}
		});

	}

	/* 结束生命周期方法、SDK 销毁方法 */
	@Override
	public void onStop() {
		Log.d("ASCSDK","onStop");
		ASCSDK.getInstance().onStop();
		super.onStop();
		// onStop releases the player whenever music has been started, and onResume creates a new
		// one, so playback starts again from the top instead of continuing.
		if (musicStarted == true) {
			stop();
		}
	}

	@Override
	public void onRestart() {
		Log.d("ASCSDK","onReStart");
		ASCSDK.getInstance().onRestart();
		super.onRestart();
	}

	public static Application application;

	@Override
	public void onDestroy() {
		Log.d("ASCSDK","onDestroy");
		ASCSDK.getInstance().onDestroy();
		super.onDestroy();
		
		// The popup singleton is released after the SDK has been torn down.
		FloatPopup.getInstance().release();
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d("ASCSDK","onNewIntent");
		ASCSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ASCSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * hasVideoAds and hasRate only report the platform flags.
	 */
	public boolean hasVideoAds(){
		return ASCAdPlatform.getInstance().getVideoFlag();
	}

	public boolean hasRate(){
		return ASCPlatform.getInstance().getRateFlag();
	}

	private void showSplash() {
		// Splash, interstitial and video ads are shown only when the ad platform's flag for that
		// format is set. The banner methods instead post straight to the UI thread without
		// checking a flag.
		if (ASCAdPlatform.getInstance().getSplashFlag()) {
			ASCAdPlatform.getInstance().showSplash();
		}
	}

	private void showBanner() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ASCAdPlatform.getInstance().showBanner();
			}
		});
	}

	private void hideBanner() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ASCAdPlatform.getInstance().hideBanner();
			}
		});
	}

	private void showInters() {
		if (ASCAdPlatform.getInstance().getIntersFlag()) {
			ASCAdPlatform.getInstance().showInters();
		}
	}

	private void showVideo() {
		if (ASCAdPlatform.getInstance().getVideoFlag()) {
			ASCAdPlatform.getInstance().showVideo();
		}
	}
}
