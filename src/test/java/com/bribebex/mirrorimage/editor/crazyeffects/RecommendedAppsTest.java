/*
 * Exercises RecommendedApps with wifi and mobile both disconnected before each screen is built:
 * the bundled grid and the store intent a tap sends, the cancel and exit buttons, the log of the
 * ad fallback, and which networks haveNetworkConnection accepts.
 */
package com.bribebex.mirrorimage.editor.crazyeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bribebex.mirrorimage.editor.crazyeffects.activitys.ChooseImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private RecommendedApps apps;
    private GridView grid;

    @Before
    public void openOffline() {
        // Set before the screen is built, so its start already sees no network.
        Networks.set(context, false, false);
        apps = Robolectric.buildActivity(RecommendedApps.class).setup().get();
        grid = (GridView) apps.findViewById(R.id.listView1);
    }

    @Test
    public void showsTheBundledIconsAndATapOpensItsStorePage() {
        // Offline, the grid is expected to hold the 12 bundled apps, and a cell's icon to be
        // loaded.
        assertEquals(12, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(3, null, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.imageView_rec)).getDrawable());

        grid.performItemClick(cell, 3, 0);
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.rfa.mobileprices", store.getDataString());
    }

    @Test
    public void cancelReturnsToChooseImageAndExitCloses() {
        // Cancel is expected to start ChooseImageActivity and finish the screen.
        apps.findViewById(R.id.cancelButton).performClick();
        assertEquals(ChooseImageActivity.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
        assertTrue(apps.isFinishing());

        // A second screen is built because the first one is already finishing.
        RecommendedApps again = Robolectric.buildActivity(RecommendedApps.class).setup().get();
        again.findViewById(R.id.exitButton).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFailedFacebookAdFallsBackToAppLovin() {
        // Idling runs the callbacks posted for the ads, and an entry under the interstitial ad tag
        // checked here shows that the fallback ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("AppLovinInterstitialAd").isEmpty());
    }

    @Test
    public void onlyAConnectedWifiOrMobileNetworkCounts() {
        // A connected ethernet entry alone does not count, while a connected mobile or wifi entry
        // each does.
        Networks.set(context, ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true);
        assertFalse(RecommendedApps.haveNetworkConnection(context));
        Networks.set(context, false, true);
        assertTrue(RecommendedApps.haveNetworkConnection(context));
        Networks.set(context, true, false);
        assertTrue(RecommendedApps.haveNetworkConnection(context));
    }
}
