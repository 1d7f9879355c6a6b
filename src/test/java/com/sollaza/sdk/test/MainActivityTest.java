/*
 * Builds MainActivity through Robolectric for each test, then calls the listeners it registered
 * with ASCPlatform and ASCAdPlatform directly. Each test checks the toasts, dialogs and log lines
 * that follow, reading log lines through logs(). tearDown destroys the activity unless the test
 * already has, so no live activity is left behind.
 */
package com.sollaza.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.sollaza.adsdk.platform.ASCAdInitListener;
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.sdk.ASCOrder;
import com.sollaza.sdk.ProductQueryResult;
import com.sollaza.sdk.platform.ASCInitListener;
import com.sollaza.sdk.platform.ASCPlatform;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// setup() runs create through resume, so init and login have already run and shown their
		// toasts when each test starts.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// The lifecycle test destroys the activity itself; this skips a second destroy.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Keeps only the message text of each entry under the tag, in logged order.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static ASCInitListener channel() {
		// The listener field holds what the activity registered with the platform.
		return ASCPlatform.getInstance().listener;
	}

	@Test
	public void startInitsLogsInAndAnswersEachResult() {
		// init answers 1, so login runs; with no account server it answers 5
		assertTrue(ShadowToast.showedToast("初始化成功"));
		assertTrue(ShadowToast.showedToast("登录失败"));
		// Counts toasts before the code 2 init result, which must add exactly one.
		int shown = ShadowToast.shownToastCount();
		channel().onInitResult(2, "failed");
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		channel().onLoginResult(4, null);
		assertTrue(logs("ASCSDK").contains("the login test url is http://127.0.0.1:8080/login"));
	}

	@Test
	public void channelCallbacksShowOrLogWhatTheGameSays() {
		channel().onPayResult(33, "cancel");
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		channel().onPayResult(34, "error");
		assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
		// Two results, which the log reports as count 2.
		channel().onProductQueryResult(Arrays.asList(new ProductQueryResult(), new ProductQueryResult()));
		assertEquals("商品查询成功", ShadowToast.getTextOfLatestToast());
		channel().onSinglePayResult(1, new ASCOrder());
		channel().onDestroy();
		assertTrue(logs("ASCSDK").containsAll(Arrays.asList("pay result. code:34;msg:error",
				"product query result:2", "single pay callback. code:1", "game onDestroy callback called.")));
	}

	@Test
	public void lifecycleReachesTheChannelSdk() {
		controller.pause().stop().restart().start().resume().newIntent(new Intent());
		// Result code -1 is Activity.RESULT_OK, which is how it appears in the log.
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		controller.pause().stop().destroy();
		assertTrue(logs("ChannelSDK").containsAll(Arrays.asList("onStart", "onResume", "onPause", "onStop",
				"onRestart", "onNewIntent", "onActivityResult 1 -1", "onRequestPermissionResult 2", "onDestroy")));
	}

	@Test
	public void backKeyAsksTheGameAndStayKeepsItRunning() {
		// true means the activity handled the back key itself and showed the confirm dialog.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the dismissal posted by the click take effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void toastShowsTheText() {
		activity.Toast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsShowOnlyWhatIsReadyAndVideoResultsReachTheEngine() throws Exception {
		assertFalse(activity.hasVideoAds());
		assertFalse(activity.hasRate());
		// the engine calls these by name
		for (String name : new String[] {"showSplash", "showBanner", "hideBanner", "showInters", "showVideo"}) {
			Method method = MainActivity.class.getDeclaredMethod(name);
			method.setAccessible(true);
			method.invoke(activity);
		}
		// Only the banner calls log under this tag; with no ad network, the other three log
		// nothing here.
		assertEquals(Arrays.asList("showBanner: no ad network, nothing to show", "hideBanner: no banner shown"),
				logs("ASCAdPlatform"));
		ASCAdInitListener ads = ASCAdPlatform.getInstance().listener;
		// "0" and "1" reach the engine; "2" sends nothing.
		ads.onVideoResult("0");
		ads.onVideoResult("1");
		ads.onVideoResult("2");
		assertEquals(Arrays.asList("UnitySendMessage GameController.Android_video(0)",
				"UnitySendMessage GameController.Android_video(1)"), logs("UnityPlayer"));
	}
}
