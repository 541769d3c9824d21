/*
 * Stand-in for the AppLovin SDK, an ad service that is not here: only what RecommendedApps uses.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
        Log.d("AppLovinSdk", "initialized, no ad server");
    }
}
