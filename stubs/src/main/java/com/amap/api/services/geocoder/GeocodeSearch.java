// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): geocoding over the stand-in place list.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {

        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The places in the query's city whose written address (with the place's name) contains the
     * query, or whose street address the query contains; a blank query finds the city itself
     * first. Empty when nothing matches.
     */
    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        return find(query);
    }

    /** The result reaches the listener on the main thread, with rCode 0. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        final GeocodeResult result = new GeocodeResult(find(query));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGeocodeSearched(result, 0);
                }
            }
        });
    }

    private static List<GeocodeAddress> find(GeocodeQuery query) {
        String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        for (PoiItem place : StandInPlaces.all()) {
            if (!StandInPlaces.inCity(place, query.getCity())) {
                continue;
            }
            String address = StandInPlaces.formatAddress(place);
            if ((address + place.getTitle()).contains(name)
                    || (place.getSnippet().length() > 0 && name.contains(place.getSnippet()))) {
                found.add(new GeocodeAddress(address, place.getProvinceName(), place.getCityName(), place.getAdName(),
                        place.getLatLonPoint()));
            }
        }
        return found;
    }
}
