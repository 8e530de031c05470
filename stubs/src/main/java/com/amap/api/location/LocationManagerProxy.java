// Stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location): the device's location comes from a setting.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The location is read at each request from the classpath file amap/location.properties (keys
 * latitude, longitude, province, city, district, address). Without a latitude and longitude the
 * device has no fix and no listener hears anything. A fix is delivered once per request, on the main thread.
 */
public class LocationManagerProxy {

    private static final String SETTINGS = "amap/location.properties";

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public List<String> getProviders(boolean enabledOnly) {
        return Collections.singletonList(LocationProviderProxy.AMapNetwork);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        final AMapLocation fix = readFix(provider);
        if (fix == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (listeners) {
                    registered = listeners.contains(listener);
                }
                if (registered) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void destroy() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private static AMapLocation readFix(String provider) {
        Properties settings = new Properties();
        InputStream in = LocationManagerProxy.class.getClassLoader().getResourceAsStream(SETTINGS);
        if (in != null) {
            try {
                settings.load(new InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                // an unreadable file is the same as no file: only system properties count
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
        String latitude = setting(settings, "latitude");
        String longitude = setting(settings, "longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        return new AMapLocation(provider, Double.parseDouble(latitude), Double.parseDouble(longitude),
                setting(settings, "address"), setting(settings, "province"), setting(settings, "city"),
                setting(settings, "district"));
    }

    /** Blank counts as unset. */
    private static String setting(Properties settings, String key) {
        String value = settings.getProperty(key);
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }
}
