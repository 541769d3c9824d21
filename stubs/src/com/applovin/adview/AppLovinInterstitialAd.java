/*
 * Stand-in for the AppLovin SDK, an ad service that is not here: only what RecommendedApps uses.
 * There is no ad to show, so show only logs that.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public class AppLovinInterstitialAd {

    public static void show(Context context) {
        Log.d("AppLovinInterstitialAd", "no ad is shown");
    }
}
