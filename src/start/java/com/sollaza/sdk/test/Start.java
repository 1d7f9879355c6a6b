package com.sollaza.sdk.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start on this machine: Robolectric hosts MainActivity (create, start, resume), runs its
 * main looper and prints what a person would see: the app's log lines and the engine's messages as
 * they come, then every toast and any dialog. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Set before the activity is built so log lines written during onCreate already reach the
		// console.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		controller.create().start().resume().visible();
		// Runs work posted during startup, such as queued toasts and dialogs, before they are read
		// below.
		ShadowLooper.idleMainLooper();

		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// Robolectric keeps each toast's text in its shadow
			System.out.println("TOAST: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only alert dialogs have a title and message to print, so other dialogs are skipped.
			if (dialog instanceof AlertDialog) {
				ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
				System.out.println("DIALOG: " + shown.getTitle() + " / " + shown.getMessage());
			}
		}
	}
}
