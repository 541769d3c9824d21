/*
 * Replaces the connectivity manager's network entries under Robolectric so that each network type
 * set here reports a type name and a connected or disconnected state. The two-flag form sets the
 * wifi and mobile entries together.
 */
package com.bribebex.mirrorimage.editor.crazyeffects;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric's own networks carry no type names; these carry them, as a device's do. */
final class Networks {

    static void set(Context context, int type, String typeName, boolean connected) {
        // Both the detailed state and the last argument follow connected; the subtype is 0 and the
        // network is always marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // getTypeName reads this private field, and NetworkInfo offers no setter for it, so it is
        // written by reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        // Only the entry for this type is replaced, so other types keep whatever state was set
        // before.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
    }

    static void set(Context context, boolean wifiConnected, boolean mobileConnected) {
        set(context, ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected);
        set(context, ConnectivityManager.TYPE_MOBILE, "MOBILE", mobileConnected);
    }
}
