/*
 * Stand-in for the AMap search SDK (com.amap.api.services), in place of the served jar.
 * A place found by a search: name (title), address (snippet), point, city and district, and the
 * distance in metres from the centre of a bound search (-1 otherwise).
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String cityName = "";
    private String adName = "";
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    void setAdName(String adName) {
        this.adName = adName;
    }

    public int getDistance() {
        return distance;
    }

    void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return title;
    }
}
