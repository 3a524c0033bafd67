package com.dorronor.waimai.interfaces;

/**
 * Told the city name once a location result is known.
 */
public interface LocationListener {
    /**
     * Receives only the city name, never coordinates.
     */
    void setCity(String city);
}
