/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not here: only what
 * RecommendedApps uses. An ad that was asked for.
 */
package com.facebook.ads;

public interface Ad {
}
