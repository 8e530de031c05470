// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch): keyword search over the stand-in place list.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** The category is not looked at: the place list has none. */
    public static class Query {

        private final String query;

        private final String city;

        private int pageSize = 20;

        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The places (not whole cities) of the query's city whose name or address contains the
     * keyword, one page of them; the result reaches the listener on the main thread, with rCode 0.
     */
    public void searchPOIAsyn() {
        List<PoiItem> matches = new ArrayList<PoiItem>();
        String keyword = query.query == null ? "" : query.query.trim();
        for (PoiItem place : StandInPlaces.all()) {
            if (place.getAdName().length() > 0 && StandInPlaces.inCity(place, query.city)
                    && (place.getTitle().contains(keyword) || StandInPlaces.formatAddress(place).contains(keyword))) {
                matches.add(place);
            }
        }
        int from = Math.min(query.pageNum * query.pageSize, matches.size());
        int to = Math.min(from + query.pageSize, matches.size());
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(matches.subList(from, to)));
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, 0);
                }
            }
        });
    }
}
