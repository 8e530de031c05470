// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starting the kits is a no-op; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
