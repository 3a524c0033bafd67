/*
 * Stand-in for the AMap search SDK (com.amap.api.services), in place of the served jar.
 * Not an SDK class: the small list of places the stand-in searches, read once from
 * com/amap/api/services/places.json on the class path, and the matching rules of the searches
 * (keyword, city, type, distance).
 */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInPlaces {

    private static final String RESOURCE = "/com/amap/api/services/places.json";
    private static List<Place> places;

    private StandInPlaces() {
    }

    /** One place of the list. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final String type;
        public final LatLonPoint point;

        Place(String id, JSONObject json) throws JSONException {
            this.id = id;
            name = json.getString("name");
            address = json.optString("address");
            province = json.optString("province");
            city = json.getString("city");
            cityCode = json.optString("citycode");
            district = json.optString("district");
            adCode = json.optString("adcode");
            type = json.optString("type");
            point = new LatLonPoint(json.getDouble("lat"), json.getDouble("lon"));
        }

        /** The place as a search result; distance is -1 when the search had no centre. */
        public PoiItem toPoiItem(int distance) {
            PoiItem item = new PoiItem(id, point, name, address);
            item.setCityName(city);
            item.setAdName(district);
            item.setDistance(distance);
            return item;
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (InputStream in = StandInPlaces.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                list.add(new Place("B" + (1000 + i), array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        return list;
    }

    /**
     * Empty city matches every place; otherwise the city code, the district code, the city code
     * of a city-level district code (340100), or the city name with or without 市.
     */
    public static boolean inCity(Place place, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = city.trim();
        if (c.equals(place.cityCode) || c.equals(place.adCode) || c.equals(place.city)
                || c.equals(shortName(place.city))) {
            return true;
        }
        return c.length() == 6 && c.endsWith("00") && place.adCode.startsWith(c.substring(0, 4));
    }

    /**
     * Empty keyword matches every place. A keyword may start with the place's city name ("合肥市"
     * or "合肥"); the rest must then be found in the name, the address or the district (a keyword
     * that is just the city name matches every place of the city).
     */
    public static boolean matchesKeyword(Place place, String keyword) {
        if (keyword == null) {
            return true;
        }
        String k = keyword.trim();
        if (k.startsWith(place.city)) {
            k = k.substring(place.city.length()).trim();
        } else if (k.startsWith(shortName(place.city))) {
            k = k.substring(shortName(place.city).length()).trim();
        }
        return k.isEmpty() || place.name.contains(k) || place.address.contains(k) || place.district.contains(k);
    }

    /** Types are separated by |; a place matches when its type names any of them. Empty matches all. */
    public static boolean matchesType(Place place, String types) {
        if (types == null || types.trim().isEmpty()) {
            return true;
        }
        for (String t : types.split("\\|")) {
            if (!t.trim().isEmpty() && place.type.contains(t.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Distance in metres between two points (haversine). */
    public static int distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000d;
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    private static String shortName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
