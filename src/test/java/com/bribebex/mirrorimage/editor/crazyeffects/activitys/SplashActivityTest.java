/*
 * Checks SplashActivity's delayed start on the main looper's clock. After one second nothing has
 * happened; after two it has written the first-run defaults and "2" under VERY_FIRST_TIME_KEY,
 * opened ChooseImageActivity and finished. On later launches the flags are reset to on only while
 * the check box is on, and SHOW_DEMO_KEY is left alone.
 */
package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Constants.SHAREDPREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

    private SplashActivity launchAndWait(long seconds) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor advances the main looper's clock and runs every delayed post that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return splash;
    }

    @Test
    public void firstLaunchWritesDefaultsOnceThenOpensChooseImage() {
        // After one second nothing has started and the marker is still unset, so the defaults come
        // with the delayed step and not at creation.
        SplashActivity splash = launchAndWait(1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(preferences.contains(Constants.VERY_FIRST_TIME_KEY));

        // One more second, two in all, lets the delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", preferences.getString(Constants.VERY_FIRST_TIME_KEY, null));
        for (String key : new String[]{Constants.TURORIAL_KEY, Constants.SHOW_DEMO_KEY, Constants.SHOW_CASE_IN_START_ACTIVITY,
                Constants.SHOW_CASE_IN_MAIN_ACTIVITY, Constants.SHOW_CASE_IN_ALLShare_ACTIVITY}) {
            assertEquals(key, "on", preferences.getString(key, null));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchesResetTheFlagsOnlyWhileTheCheckBoxIsOn() {
        // Simulates a finished first run: the marker "2" is set and two flags are off.
        preferences.edit().putString(Constants.VERY_FIRST_TIME_KEY, "2")
                .putString(Constants.TURORIAL_KEY, "off").putString(Constants.SHOW_DEMO_KEY, "off").commit();
        // Without the check box saved as on, the tutorial flag stays off.
        launchAndWait(2);
        assertEquals("off", preferences.getString(Constants.TURORIAL_KEY, null));

        preferences.edit().putString(Constants.CHECK_BOX_KEY, Constants.CHECK_BOX_ON).commit();
        // With the check box on, the tutorial and showcase flags return to on while SHOW_DEMO_KEY
        // keeps its off, because only the first-run block sets it.
        SplashActivity splash = launchAndWait(2);
        assertEquals("on", preferences.getString(Constants.TURORIAL_KEY, null));
        assertEquals("on", preferences.getString(Constants.SHOW_CASE_IN_MAIN_ACTIVITY, null));
        assertEquals("the first-run block stays done", "off", preferences.getString(Constants.SHOW_DEMO_KEY, null));
        assertEquals(ChooseImageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
