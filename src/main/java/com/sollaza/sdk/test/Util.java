package com.sollaza.sdk.test;

import android.content.res.Resources;

public class Util {

	/**
	 * dp to px by the display's density.
	 */
	public static int dp2px(int dp) {
		// Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, which is 138 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
