/*
 * Stand-in for Fabric (io.fabric.sdk.android), an outside service not served here. Only the member
 * the app calls; the call is accepted and written to the Android log (tag "Fabric") with the kits
 * it names, nothing more.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        StringBuilder names = new StringBuilder();
        for (Kit kit : kits) {
            names.append(' ').append(kit.getClass().getName());
        }
        Log.i(TAG, "with kits:" + names);
        return new Fabric();
    }
}
