// Stand-in for the Android support library's MultiDex (com.android.support:multidex, served only as an AAR): nothing to install on the JVM.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /** On the JVM every class is on one class path, so there are no secondary dex files to load. */
    public static void install(Context context) {
    }
}
