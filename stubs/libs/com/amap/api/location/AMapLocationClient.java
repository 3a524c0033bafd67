/*
 * Stand-in for the AMap location SDK (com.amap.api.location), in place of the served jar.
 * Does: on each startLocation, reports one fix on the main thread (unless stopLocation comes
 * first), made from settings (Java system properties) with a point in Hefei as default:
 *   waimai.location.lat (31.8206), waimai.location.lon (117.2272), waimai.location.city (合肥市),
 *   waimai.location.citycode (0551), waimai.location.aoi (政务区商务大厦),
 *   waimai.location.error (0; any other code reports a failed fix with no coordinates).
 * The address fields are filled only when the option asks for the address.
 * Does not: read a GPS or network position, or report again on an interval.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    /**
     * The context is ignored in this stub, whereas the AMap client uses it to reach the device's
     * location service.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        AMapLocationListener target = listener;
        if (target != null) {
            target.onLocationChanged(currentFix(option.isNeedAddress()));
        }
    }

    private static AMapLocation currentFix(boolean withAddress) {
        AMapLocation location = new AMapLocation("lbs");
        int error = Integer.getInteger("waimai.location.error", AMapLocation.LOCATION_SUCCESS);
        location.setErrorCode(error);
        if (error != AMapLocation.LOCATION_SUCCESS) {
            return location;
        }
        location.setLatitude(doubleSetting("waimai.location.lat", 31.8206));
        location.setLongitude(doubleSetting("waimai.location.lon", 117.2272));
        location.setTime(System.currentTimeMillis());
        if (withAddress) {
            location.setCity(System.getProperty("waimai.location.city", "合肥市"));
            location.setCityCode(System.getProperty("waimai.location.citycode", "0551"));
            location.setAoiName(System.getProperty("waimai.location.aoi", "政务区商务大厦"));
        }
        return location;
    }

    private static double doubleSetting(String name, double fallback) {
        String value = System.getProperty(name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
