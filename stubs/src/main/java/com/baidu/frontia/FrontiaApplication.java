// Stand-in for Baidu Frontia's FrontiaApplication (Baidu's push/cloud SDK): initialisation is a no-op.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    /** No Baidu service is reached; reports that initialisation went through. */
    public static boolean initFrontiaApplication(Context context) {
        return true;
    }
}
