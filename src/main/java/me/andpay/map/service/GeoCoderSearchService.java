/*
 * Turns an address plus a city name into coordinates with AMap's GeocodeSearch. It can do this as
 * a blocking call that returns the first match's point, or asynchronously through an inner
 * listener. The listener builds a TiLocation, stores it for getLocation and reports it through the
 * GeocodeSearchCallback. Both paths pass their inputs through StringUtil.replaceSpace and create
 * one GeocodeSearch lazily, then reuse it on later calls. To receive the asynchronous outcome, set
 * the callback before the result arrives.
 */
package me.andpay.map.service;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

import me.andpay.map.callback.GeocodeSearchCallback;
import me.andpay.map.model.TiLocation;
import me.andpay.map.util.StringUtil;

/**
 * 
 * 地址编码服务
 * 
 */
public class GeoCoderSearchService {

    /**
     * Created on the first call with that call's context. Contexts passed to later calls are not
     * used for it.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Only the asynchronous method creates this listener. The blocking method installs whatever it
     * holds, which is null if the asynchronous method was never called.
     */
    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener;
    /**
     * Replaced on each successful asynchronous lookup. Otherwise it keeps the result of an earlier
     * lookup.
     */
    private TiLocation location;

    private GeocodeSearchCallback geocodeSearchCallback;

    public GeoCoderSearchService() {

    }

    /**
     * 地址编码同步方法
     */
    public LatLonPoint getFromLocationName(Context context, String address, String cityName) {
        address = StringUtil.replaceSpace(address);
        cityName = StringUtil.replaceSpace(cityName);

        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(context);
        }

        geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);

        GeocodeQuery query = new GeocodeQuery(address, cityName);
        LatLonPoint latlng = null;
        try {
            // Only the first match is used. An empty result and an AMapException both make this
            // method return null.
            List<GeocodeAddress> result = geocodeSearch.getFromLocationName(query);
            if (result != null && result.size() > 0) {
                latlng = result.get(0).getLatLonPoint();
            }
        } catch (AMapException e) {

        }
        return latlng;
    }

    /**
     * 地址编码异步方法
     */
    public void getFromLocationNameAsyn(Context context, String address, String cityName) {
        address = StringUtil.replaceSpace(address);
        cityName = StringUtil.replaceSpace(cityName);

        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(context);
        }

        if (onGeocodeSearchListener == null) {
            onGeocodeSearchListener = new AndroidOnGeocodeSearchListener();
        }
        geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);

        GeocodeQuery query = new GeocodeQuery(address, cityName);
        // Returns at once. The outcome arrives later in onGeocodeSearched.
        geocodeSearch.getFromLocationNameAsyn(query);

    }

    /**
     * Null until an asynchronous lookup has succeeded.
     */
    public TiLocation getLocation() {
        return location;
    }

    public class AndroidOnGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
            // Only rCode 0 counts as success. Any other code goes unchanged to
            // getLatLonPointException.
            if (rCode == 0) {
                if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {

                    // Only the first address is used. If that entry is null, no callback method is
                    // called.
                    GeocodeAddress address = result.getGeocodeAddressList().get(0);
                    if (address != null) {
                        location = new TiLocation();
                        location.setSpecLatitude(address.getLatLonPoint().getLatitude());
                        location.setSpecLongitude(address.getLatLonPoint().getLongitude());
                        // Province, city and district are set to "" when empty, so they are never
                        // left unset.
                        if (StringUtil.isNotEmpty(address.getProvince())) {
                            location.setProvince(address.getProvince());
                        } else {
                            location.setProvince("");
                        }
                        if (StringUtil.isNotEmpty(address.getCity())) {
                            location.setCity(address.getCity());
                        } else {
                            location.setCity("");
                        }
                        if (StringUtil.isNotEmpty(address.getDistrict())) {
                            location.setDistrict(address.getDistrict());
                        } else {
                            location.setDistrict("");
                        }
                        // The formatted address is copied as it is, without the empty check used
                        // for the other fields.
                        location.setAddress(address.getFormatAddress());

                        if (geocodeSearchCallback != null && location != null) {
                            geocodeSearchCallback.getLatLonPointSuccess(location);
                        }else if (geocodeSearchCallback != null) {
                            geocodeSearchCallback.getLatLonPointFailed("未获取到地址编码，请确认具体地址是否输入正确！");
                        }
                    }

                }else{
                    // A missing or empty address list counts as a failure and produces the failure
                    // message.
                    if(geocodeSearchCallback!=null){
                        geocodeSearchCallback.getLatLonPointFailed("未获取到地址编码，请确认具体地址是否输入正确！");
                    }
                }
            } else {
                if (geocodeSearchCallback != null) {
                    geocodeSearchCallback.getLatLonPointException(rCode);
                }
            }
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        }
    }

    /**
     * Can be set or replaced at any time before a result arrives. With null, results are only
     * stored.
     */
    public void setGeocodeSearchCallback(GeocodeSearchCallback geocodeSearchCallback) {
        this.geocodeSearchCallback = geocodeSearchCallback;
    }

}
