// Stand-in for the AMap search SDK's PoiItem (com.amap.api.services.core): a place of the stand-in place list.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;

    private final String snippet;

    private final String provinceName;

    private final String cityName;

    private final String adName;

    private final LatLonPoint latLonPoint;

    /**
     * This constructor differs from the AMap PoiItem(id, point, title, snippet): it takes
     * province, city and district here and has no setters for them.
     */
    public PoiItem(String title, String snippet, String provinceName, String cityName, String adName,
            LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The street address. */
    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
