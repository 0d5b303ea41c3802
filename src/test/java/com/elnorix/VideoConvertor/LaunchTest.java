/*
 * Runs the launch path under Robolectric. The first test checks that SERIF already holds the
 * bundled font when the app starts, then restores it. It also checks that the splash builds
 * adRequest, opens MainActivity and finishes. The second test calls the countdown callbacks
 * directly and checks how they move timeInterval.
 */
package com.elnorix.VideoConvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** App start and launch; the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void appStartsAndSplashOpensHome() throws Exception {
        // Reflection is needed only for the restore in the finally block, because SERIF is a
        // static final field.
        Field serif = Typeface.class.getDeclaredField("SERIF");
        serif.setAccessible(true);
        try {
            assertEquals(Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "fonts/ARLRDBD.ttf"), Typeface.SERIF);
        } finally {
            // Puts a plain serif back so the replaced static does not carry into later tests in
            // the same JVM.
            serif.set(null, Typeface.create("serif", Typeface.NORMAL));
        }

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(SplashActivity.adRequest);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAdIsDueWhileTheIntervalTicks() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Calls the callbacks directly instead of waiting the real 30 seconds.
        SplashActivity.mCountDownTimer.onTick(1000);
        assertFalse(SplashActivity.timeInterval);
        SplashActivity.mCountDownTimer.onFinish();
        assertTrue(SplashActivity.timeInterval);
    }
}
