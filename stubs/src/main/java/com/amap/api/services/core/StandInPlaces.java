// Stand-in data for the AMap search SDK (no AMap class of this name): the places that geocoding and POI search look through.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the classpath file amap/places.txt, one place a line:
 * province|city|district|title|address|latitude|longitude ('#' starts a comment). A line with no
 * district stands for the city itself; it comes first among its city's lines.
 */
public final class StandInPlaces {

    private static final String FILE = "amap/places.txt";

    private static List<PoiItem> places;

    private StandInPlaces() {
    }

    /** Empty when the file is missing. */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** Whether a place lies in the city a query names ("上海" and "上海市" both name 上海市); blank names every city. */
    public static boolean inCity(PoiItem place, String city) {
        return city == null || city.trim().length() == 0 || place.getCityName().contains(city.trim())
                || city.trim().contains(place.getCityName());
    }

    /** Province, city (when it differs from the province), district and street, as an address is written. */
    public static String formatAddress(PoiItem place) {
        StringBuilder address = new StringBuilder(place.getProvinceName());
        if (!place.getCityName().equals(place.getProvinceName())) {
            address.append(place.getCityName());
        }
        return address.append(place.getAdName()).append(place.getSnippet()).toString();
    }

    private static List<PoiItem> load() {
        List<PoiItem> list = new ArrayList<PoiItem>();
        InputStream in = StandInPlaces.class.getClassLoader().getResourceAsStream(FILE);
        if (in == null) {
            return list;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|", -1);
                    list.add(new PoiItem(f[3], f[4], f[0], f[1], f[2],
                            new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        return list;
    }
}
