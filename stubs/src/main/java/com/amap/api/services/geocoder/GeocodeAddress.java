// Stand-in for the AMap search SDK's GeocodeAddress (com.amap.api.services.geocoder): one place an address resolves to.
package com.amap.api.services.geocoder;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;

/** Holds its address, province, city and district as an AMapLocation does. */
public class GeocodeAddress extends AMapLocation {

    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, String province, String city, String district, LatLonPoint latLonPoint) {
        super(null, latLonPoint.getLatitude(), latLonPoint.getLongitude(), formatAddress, province, city, district);
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return getAddress();
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
