// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String address;

    private final String province;

    private final String city;

    private final String district;

    /**
     * The address fields are fixed at construction here, whereas the AMap AMapLocation sets them
     * through setters.
     */
    protected AMapLocation(String provider, double latitude, double longitude, String address, String province, String city,
            String district) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
