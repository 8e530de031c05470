/*
 * Gets one usable position fix from AMap's network provider and hands it to a LocationCallback.
 * init obtains a LocationManagerProxy, registers the inner listener if the network provider is
 * enabled, and moves the last fix into historyTiLocation, so getLocation falls back to it until a
 * new fix arrives. The listener ignores fixes whose latitude or longitude lies within 1E-11 of
 * zero. The first usable fix stops updates, destroys the manager, fills tiLocation and calls
 * locationSuccess, after which the callback is dropped. Because unRegisterLocation nulls the
 * manager, each requestLocation fetches it again.
 */
package me.andpay.map.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

import java.util.List;

import me.andpay.map.callback.LocationCallback;
import me.andpay.map.model.TiLocation;
import me.andpay.map.util.StringUtil;

/**
 * 
 * 地理位置服务类<br/>
 * 
 */
public class LocationService {

    /**
     * Set to null after one success or failure, so each callback hears at most one result.
     */
    private LocationCallback locationCallback;

    private AMapLocationListener aMapLBSlistener; // 基站
    /**
     * Null after unRegisterLocation. init fetches a new one through getInstance.
     */
    private LocationManagerProxy amlmgr;
    /**
     * Filled by the listener from the current request. historyTiLocation keeps the one from the
     * previous request.
     */
    private TiLocation tiLocation;
    private TiLocation historyTiLocation;

    public LocationService() {

    }

    public void init(Context context) {
        if (amlmgr == null) {
            amlmgr = LocationManagerProxy.getInstance(context);
        }

        // Only enabled providers are listed, and only AMapNetwork is registered. If it is not
        // enabled, nothing is requested and the callback is never called.
        List<String> pds = amlmgr.getProviders(true);
        for (String pd : pds) {
            if (LocationProviderProxy.AMapNetwork.equals(pd)) {
                if (aMapLBSlistener == null) {
                    aMapLBSlistener = new AndroidMapLocationListener(context);
                }
                try {
                    // Asks for updates every 60 * 1000 = 60,000 ms with a minimum distance of 15.
                    amlmgr.requestLocationData(pd, 60 * 1000, 15, aMapLBSlistener);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A registration failure is reported once, and the callback is dropped. The
                    // listener is nulled, so the next init builds a new one.
                    if (locationCallback != null) {
                        locationCallback.locationFailed("未获取到定位信息，请稍后重试！");
                        locationCallback = null;
                    }
                    aMapLBSlistener = null;
                }
            }
        }

        // Runs even when nothing was registered. For example, after fix A, init makes
        // historyTiLocation A and tiLocation null, so getLocation still returns A. A second init
        // before any new fix sets historyTiLocation to null.
        historyTiLocation = tiLocation;
        tiLocation = null;
    }

    public void requestLocation(Context context) {
        // Keeps whatever callback is currently set.
        init(context);
    }

    /**
     * 定位并且设置回调函数
     * 
     * @param locationCallback
     */
    public void requestLocation(Context context, LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        init(context);
    }

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    /**
     * Removes the listener, then destroys the manager. Because both steps are guarded by null
     * checks, calling it again does nothing.
     */
    public void unRegisterLocation() {

        if (amlmgr != null) {
            if (aMapLBSlistener != null) {
                amlmgr.removeUpdates(aMapLBSlistener);
                aMapLBSlistener = null;
            }

            amlmgr.destroy();
            amlmgr = null;
        }

    }

    /**
     * True if either the current fix or the previous one exists.
     */
    public boolean hasLocation() {
        return tiLocation != null || historyTiLocation != null;
    }

    /**
     * Prefers the current fix and falls back to the previous one.
     */
    public TiLocation getLocation() {
        return tiLocation != null ? tiLocation : historyTiLocation;
    }

    public class AndroidMapLocationListener implements AMapLocationListener {
        
        Context context;

        AndroidMapLocationListener(Context context) {
            this.context = context;
        }

        @Override
        public void onLocationChanged(AMapLocation location) {

            // tiLocation is created even for ignored fixes. After one, getLocation returns this
            // empty object instead of the history. For example, latitude 0.0 or longitude -1E-12
            // is ignored, while 31.2 and 121.4 pass.
            if (tiLocation == null)
                tiLocation = new TiLocation();

            // 忽略经纬度近似为0的无效定位
            if ((location.getLatitude() < 1E-11 && location.getLatitude() >= 0) || (location.getLatitude() > -1E-11 && location.getLatitude() < 0)
                    || (location.getLongitude() < 1E-11 && location.getLongitude() >= 0)
                    || (location.getLongitude() > -1E-11 && location.getLongitude() < 0)) {
            } else {
                //关闭定位
                unRegisterLocation();
                // Updates were removed just above. The address is only overwritten when it is
                // non-empty, so an earlier value can remain.
                if (StringUtil.isNotEmpty(location.getAddress())) {
                    tiLocation.setAddress(location.getAddress());
                }
                tiLocation.setSpecLatitude(location.getLatitude());
                tiLocation.setSpecLongitude(location.getLongitude());
                // Empty province, city or district is stored as "".
                if (StringUtil.isNotEmpty(location.getProvince())) {
                    tiLocation.setProvince(location.getProvince());
                } else {
                    tiLocation.setProvince("");
                }
                if (StringUtil.isNotEmpty(location.getCity())) {
                    tiLocation.setCity(location.getCity());
                } else {
                    tiLocation.setCity("");
                }
                if (StringUtil.isNotEmpty(location.getDistrict())) {
                    tiLocation.setDistrict(location.getDistrict());
                } else {
                    tiLocation.setDistrict("");
                }
                if (tiLocation != null) {
                    if (locationCallback != null) {
                        // The callback is called once and then cleared, so later fixes reach no
                        // caller.
                        locationCallback.locationSuccess(tiLocation);
                        locationCallback = null;
                    }
                } else if (locationCallback != null) {
                    locationCallback.locationFailed("未获取到定位信息，请稍后重试！");
                    locationCallback = null;
                }
            }
        }

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

}
