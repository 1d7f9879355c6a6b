/*
 * Resets the ASCElectGif singleton through reflection, then checks its calls before and after
 * init. Before init, initView and showElectGif pass nothing on and log under neither "ElectGif"
 * nor "AdControl". After init they reach the plugin with their arguments, while getElectFlag stays
 * false.
 */
package com.sollaza.adsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ASCElectGifTest {

	@Test
	public void callsReachThePluginOnlyOnceInitHasOne() throws Exception {
		// The static field "instance" is set to null so getInstance builds a fresh object,
		// whatever earlier tests did.
		Field instance = ASCElectGif.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ASCElectGif gif = ASCElectGif.getInstance();
		// no plugin yet: nothing is passed on and AdControl is not asked
		gif.initView();
		gif.showElectGif(1f, 2f);
		assertFalse(gif.getElectFlag());
		assertTrue(ShadowLog.getLogsForTag("ElectGif").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("AdControl").isEmpty());
		gif.init();
		gif.initView();
		gif.showElectGif(1f, 2f);
		assertFalse(gif.getElectFlag());
		// One log for initView and one for showElectGif; the floats 1f and 2f appear as "1.0,2.0".
		assertEquals(2, ShadowLog.getLogsForTag("ElectGif").size());
		assertEquals("showElectGif 1.0,2.0", ShadowLog.getLogsForTag("ElectGif").get(1).msg);
		assertEquals(1, ShadowLog.getLogsForTag("AdControl").size());
	}
}
