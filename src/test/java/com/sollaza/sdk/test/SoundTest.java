/*
 * Robolectric tests of MainActivity's background music and floating sound button. Each test builds
 * and sets up a fresh activity, drives its lifecycle through the ActivityController, and reads the
 * static player MainActivity.mp and the FloatPopup singleton to check their state. setUp sets the
 * static FloatPopupItem.sound flag to false before the activity is built, because a static value
 * outlives each test. tearDown destroys the activity only if the test has not already destroyed
 * it.
 */
package com.sollaza.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// the media's facts, which a device reads from the file
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		FloatPopupItem.sound = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// The second test destroys its own activity, so only an activity that is still alive is
		// torn down here.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Runs the main-looper tasks that are due within the next 10 ms, so posted work such as
	 * showing the popup or restarting playback has run before the asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@Test
	public void musicLoopsStopsWithTheActivityAndKeepsOnePlayer() {
		activity.start_music();
		MediaPlayer first = MainActivity.mp;
		assertEquals(R.raw.background, shadowOf(first).getSourceResId());
		assertTrue(first.isPlaying());
		assertTrue(first.isLooping());
		// Calling play while a player exists must release that player, which puts its shadow in
		// the END state.
		MainActivity.play();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Pausing and stopping the activity must clear the static player, and restarting it must
		// create a new player that is playing.
		controller.pause().stop();
		assertNull(MainActivity.mp);
		controller.restart().start().resume();
		idle();
		assertTrue(MainActivity.mp.isPlaying());
	}

	@Test
	public void soundButtonMutesAndUnmutesAndGoesWithTheActivity() throws InterruptedException {
		activity.start_music();
		// the engine calls from its own thread
		Thread engine = new Thread(activity::set_unity);
		engine.start();
		engine.join();
		idle();
		FloatPopup popup = FloatPopup.getInstance();
		ImageView iv = popup.iv;
		assertTrue(iv.isAttachedToWindow());
		// The first click mutes: the player is released and the icon becomes the mute drawable.
		iv.performClick();
		idle();
		assertNull(MainActivity.mp);
		assertEquals(R.drawable.mute, shadowOf(iv.getDrawable()).getCreatedFromResId());
		// muted, so coming back does not start the music
		controller.pause().stop().restart().start().resume();
		idle();
		assertNull(MainActivity.mp);
		iv.performClick();
		idle();
		assertTrue(MainActivity.mp.isPlaying());
		assertEquals(R.drawable.sound, shadowOf(iv.getDrawable()).getCreatedFromResId());
		// close_unity takes the button off the window, and calling set_unity again followed by
		// destroying the activity must still leave it detached.
		activity.close_unity();
		idle();
		assertFalse(iv.isAttachedToWindow());
		activity.set_unity();
		controller.pause().stop().destroy();
		idle();
		assertFalse(iv.isAttachedToWindow());
		// a new activity gets a new button
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		assertNotSame(popup, FloatPopup.getInstance());
	}
}
