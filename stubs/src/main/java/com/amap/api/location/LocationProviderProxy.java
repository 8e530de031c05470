// Stand-in for the AMap location SDK's LocationProviderProxy (com.amap.api.location): provider names.
package com.amap.api.location;

public class LocationProviderProxy {

    /** The network (cell and Wi-Fi) provider. */
    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}
