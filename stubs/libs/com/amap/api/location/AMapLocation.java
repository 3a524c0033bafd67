/*
 * Stand-in for the AMap location SDK (com.amap.api.location), in place of the served jar.
 * A location fix: the coordinates, an error code (0 is success) and, when the address was asked
 * for, the city, city code and area of interest.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String city = "";
    private String cityCode = "";
    private String aoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }
}
