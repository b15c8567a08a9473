/*
 * Checks that Robolectric starts the manifest's application class, and that startup set up what
 * the app later relies on: the static instance, the icon manager, the location functions, a
 * default uncaught exception handler and the StatManager singleton.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bravirel.commons.stat.StatManager;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Test
	public void manifestApplicationStartsWithItsParts() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Rong360CreditApplication);
		Rong360CreditApplication app = (Rong360CreditApplication) RuntimeEnvironment.getApplication();
		assertSame(app, Rong360CreditApplication.instance);
		assertNotNull(app.getIconManager());
		assertNotNull(app.getLocationFunctions());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() != null);
		assertNotNull(StatManager.getInstance(app));
	}
}
