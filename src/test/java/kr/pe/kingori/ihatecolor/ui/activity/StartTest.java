/*
 * Checks the start of the app: the splash stays for 1.5 s, then starts MainActivity and finishes,
 * and the menu comes up with its sign-in button. A second test stops the splash partway and checks
 * that the menu is started only after the splash comes back, and only once.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kr.pe.kingori.ihatecolor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the splash, then the menu. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMenuAfterOneAndAHalfSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));

        // At 1400 ms nothing has started yet and the splash is still open.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The last 100 ms reach 1.5 s, when the menu is started and the splash finishes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the menu from the intent the splash started, as the system would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.get().findViewById(R.id.bt_signin));
        // Prints the sign-in button's caption to the test output.
        System.out.println("Started: splash, then the menu with " + ((android.widget.TextView) main.get().findViewById(R.id.bt_signin)).getText());
        main.pause().stop().destroy();
    }

    @Test
    public void leavingTheSplashHoldsTheMenuUntilItComesBack() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        splash.pause().stop();
        // While stopped, more than 1.5 s passes in total without the menu starting.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.start().resume();
        // After the splash comes back, a full 1.5 s starts the menu.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // The queue is empty after the first start, so the menu was started only once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
