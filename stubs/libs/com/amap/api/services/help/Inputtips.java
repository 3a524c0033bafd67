/*
 * Stand-in for the AMap search SDK (com.amap.api.services), in place of the served jar.
 * Does: gives the places of the small list in com/amap/api/services/places.json whose name,
 * address or district holds the typed text (which may start with a city name), in the query's
 * city, answering on the main thread with code 1000 (success).
 * Does not: reach the AMap servers; only the listed places can be found.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsQuery q = query;
        mainHandler.post(() -> {
            InputtipsListener target = listener;
            if (target == null) {
                return;
            }
            List<Tip> tips = new ArrayList<>();
            String keyword = q.keyword == null ? "" : q.keyword.trim();
            if (!keyword.isEmpty()) {
                for (StandInPlaces.Place place : StandInPlaces.all()) {
                    if (StandInPlaces.inCity(place, q.city) && StandInPlaces.matchesKeyword(place, keyword)) {
                        tips.add(new Tip(place.name, place.address, place.point));
                    }
                }
            }
            target.onGetInputtips(tips, CODE_SUCCESS);
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
