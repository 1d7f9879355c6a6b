package com.sollaza.sdk.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The floating sound button over MainActivity: a click goes to the FloatPopupItem, which mutes or
 * unmutes the music, and then the icon follows the new state.
 */
public class FloatPopup implements View.OnClickListener {

	/**
	 * Made on the first getInstance call and cleared by release, so the next call builds a fresh
	 * popup.
	 */
	private static FloatPopup instance;

	public ImageView iv;

	private Activity activity;
	private FloatPopupItem item;
	private PopupWindow window;

	private FloatPopup(Activity activity) {
		this.activity = activity;
		item = new FloatPopupItem(activity);
		iv = new ImageView(activity);
		// sound true shows the mute icon and false the sound icon; onClick keeps this mapping
		// after each toggle.
		iv.setImageResource(FloatPopupItem.sound ? R.drawable.mute : R.drawable.sound);
		iv.setOnClickListener(this);
		window = new PopupWindow(iv, Util.dp2px(50), Util.dp2px(50));
	}

	public static FloatPopup getInstance() {
		if (instance == null) {
			// Binds to whatever MainActivity.GetInstance returns on the first call; another
			// activity is picked up only after release.
			instance = new FloatPopup(MainActivity.GetInstance());
		}
		return instance;
	}

	@Override
	public void onClick(View view) {
		// Toggle first, so the icon below reads the updated sound flag.
		item.onClick(view);
		item.time_pic(FloatPopupItem.sound ? R.drawable.mute : R.drawable.sound);
	}

	// The engine calls show and dismiss from its own thread: the window is touched on the UI thread.
	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
			}
		});
	}

	public void dismiss() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				window.dismiss();
			}
		});
	}

	public void release() {
		dismiss();
		// dismiss only posts to the UI thread, so the instance is cleared before the window
		// actually closes.
		instance = null;
	}
}
