/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not here: only what
 * RecommendedApps uses. Why an ad failed.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
