/*
 * Stand-in for the AMap search SDK (com.amap.api.services), in place of the served jar.
 * The address of a point as a reverse geocode gives it; the app only carries it in a parcel.
 */
package com.amap.api.services.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

public class RegeocodeAddress implements Parcelable {

    /**
     * Holds only the formatted address, unlike the SDK's fuller class.
     */
    private String formatAddress;

    public RegeocodeAddress() {
    }

    protected RegeocodeAddress(Parcel in) {
        formatAddress = in.readString();
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formatAddress);
    }

    public static final Creator<RegeocodeAddress> CREATOR = new Creator<RegeocodeAddress>() {
        @Override
        public RegeocodeAddress createFromParcel(Parcel in) {
            return new RegeocodeAddress(in);
        }

        @Override
        public RegeocodeAddress[] newArray(int size) {
            return new RegeocodeAddress[size];
        }
    };
}
