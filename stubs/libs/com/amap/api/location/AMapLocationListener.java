/*
 * Stand-in for the AMap location SDK (com.amap.api.location), in place of the served jar.
 * Told of each location fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
