// Stand-in for Fabric: logs the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    /**
     * Returns nothing; Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "started with " + Arrays.toString(kits));
    }
}
