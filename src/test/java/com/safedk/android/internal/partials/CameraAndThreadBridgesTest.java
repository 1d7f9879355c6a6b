/*
 * Checks the camera bridges of two packages on a Robolectric activity. While on, capture intents
 * are started. With both packages in "safedk.disabled", image and video capture intents are not
 * started, but other intents still are. A second test checks that the thread bridges still run a
 * thread, an executor call and an AsyncTask while their packages are disabled, counting each run
 * with a latch.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraAndThreadBridgesTest {

    @After
    public void switchOn() {
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void cameraIntentsAreDroppedWhileTheCameraIsOffAndOthersStart() {
        // setup() takes the activity to resumed; its shadow records started intents instead of
        // launching anything.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Intent view = new Intent(Intent.ACTION_VIEW);

        HyprMXCameraBridge.activityStartActivityForResult(activity, capture, 7);
        // getNext… removes the entry it returns; clearNextStartedActivities empties the record, so
        // the off part starts from nothing.
        assertSame(capture, shadow.getNextStartedActivityForResult().intent);
        VoodooAdsCameraBridge.activityStartActivity(activity, video);
        assertSame(video, shadow.getNextStartedActivity());
        shadow.clearNextStartedActivities();

        System.setProperty("safedk.disabled", "com.hyprmx,com.vidcoin");
        HyprMXCameraBridge.activityStartActivity(activity, capture);
        HyprMXCameraBridge.activityStartActivityForResult(activity, video, 8);
        VoodooAdsCameraBridge.activityStartActivity(activity, capture);
        // peek does not remove anything, so null proves that none of the three capture starts was
        // recorded.
        assertNull(shadow.peekNextStartedActivity());
        HyprMXCameraBridge.activityStartActivityForResult(activity, view, 9);
        // Request code 9 identifies this entry as the view intent, which passes while off.
        assertEquals(9, shadow.getNextStartedActivityForResult().requestCode);
        VoodooAdsCameraBridge.activityStartActivity(activity, view);
        assertSame(view, shadow.getNextStartedActivity());
    }

    @Test
    public void threadBridgesRunTheThreadTaskOrExecutorCallEvenWhenSwitchedOff() throws Exception {
        System.setProperty("safedk.disabled", "com.IQzone,com.tenjin.android");
        // One count per bridge call; await gives false after 5 s if any of the four did not run.
        CountDownLatch ran = new CountDownLatch(4);
        IQzoneThreadBridge.threadStart(new Thread(ran::countDown));
        TenjinThreadBridge.threadStart(new Thread(ran::countDown));
        // Runnable::run as executor runs the task on the calling thread.
        IQzoneThreadBridge.executorExecute(Runnable::run, ran::countDown);
        IQzoneThreadBridge.asyncTaskExecute(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                ran.countDown();
                return null;
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
