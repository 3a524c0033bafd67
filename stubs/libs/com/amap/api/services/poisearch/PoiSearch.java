/*
 * Stand-in for the AMap search SDK (com.amap.api.services), in place of the served jar.
 * Does: searches the small place list shipped in com/amap/api/services/places.json by keyword,
 * type and city, or, with a bound, by keyword and type within the radius sorted by distance, and
 * answers on the main thread with code 1000 (success) and at most the query's page size of places.
 * Does not: reach the AMap servers; only the listed places can be found.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        mainHandler.post(() -> {
            OnPoiSearchListener target = listener;
            if (target != null) {
                target.onPoiSearched(new PoiResult(search(q, b)), CODE_SUCCESS);
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, SearchBound b) {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.all()) {
            if (!StandInPlaces.matchesKeyword(place, q.keyword) || !StandInPlaces.matchesType(place, q.type)) {
                continue;
            }
            if (b == null) {
                if (StandInPlaces.inCity(place, q.city)) {
                    found.add(place.toPoiItem(-1));
                }
            } else {
                int distance = StandInPlaces.distance(b.center, place.point);
                if (distance <= b.radiusInMeters) {
                    found.add(place.toPoiItem(distance));
                }
            }
        }
        if (b != null) {
            Collections.sort(found, Comparator.comparingInt(PoiItem::getDistance));
        }
        // Only the first page is ever given; the SDK's Query also takes a page number.
        while (found.size() > q.pageSize) {
            found.remove(found.size() - 1);
        }
        return found;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Never called by this stub; in the SDK it answers a search by POI id.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to search: keyword, types separated by |, and city (name, city code or district code). */
    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A circle to search in: centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }
}
