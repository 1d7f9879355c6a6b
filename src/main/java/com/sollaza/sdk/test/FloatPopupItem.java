/*
 * Toggles the background music held by MainActivity's static player and swaps the floating popup's
 * image. The static sound flag flips on every click, and MainActivity.onResume reads it to decide
 * whether music comes back when the app returns.
 */
package com.sollaza.sdk.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class FloatPopupItem extends Activity implements View.OnClickListener {

	private Activity context;
	public int width;
	private int height = Util.dp2px(50);
	private OnItemClickListener onItemClickListener;
	public static boolean sound = false;
	public MainActivity activity;

	private FloatPopup floatPopup;

	@SuppressLint("NewApi")
	public FloatPopupItem(Context context) {
		this.context = (Activity) context;
	}

	@Override
	public void onClick(View view) {
		floatPopup = FloatPopup.getInstance();
		// At start sound is false, so the first click stops the music and sets sound to true. The
		// next click replays the music after 3 ms and sets it back to false.
		if (sound == false) {
			MainActivity.stop();
		}else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					MainActivity.play();
				}
				}, 3);
		}
		sound = !sound;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = MainActivity.GetInstance();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	interface OnItemClickListener {
		/**
		 * 子类项被点击的回调
		 * 
		 * @param position
		 */
		void onItemClick(int position);
	}

	/**
	 * Does nothing until onClick has run at least once, because only onClick assigns floatPopup.
	 */
	public void time_pic(final int id) {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (floatPopup != null) {
					FloatPopup.getInstance().iv.setImageDrawable(context.getResources().getDrawable(id));
				}
			}
			}, 3);
	}

}
