/*
 * Stand-in for the AMap search SDK (com.amap.api.services), in place of the served jar.
 * What the user typed, and the city to look in (empty: every city).
 */
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
