/*
 * Holds a map location, its reverse-geocoded address and a free-text detail address, and moves all
 * three across Android Parcels so they can be passed in Intents or Bundles. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, or values land in the wrong field
 * when read back.
 */
package com.dorronor.waimai.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class AddressMode implements Parcelable {
    /**
     * 当前位置
     */
    private LatLonPoint latLonPoint;

    /**
     * 逆地理编码
     */
    private RegeocodeAddress regeocodeAddress;

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }

    public void setRegeocodeAddress(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    /**
     * The public constructor does not set this, so it stays null until setDetailAddress is called.
     * It is still written to and read from the Parcel like the other two fields.
     */
    private String detailAddress;

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public AddressMode(LatLonPoint latLonPoint, RegeocodeAddress regeocodeAddress) {
        this.latLonPoint = latLonPoint;
        this.regeocodeAddress = regeocodeAddress;
    }



    /**
     * Reads back in exactly the order writeToParcel writes: the point, then the geocode result,
     * then the detail string. A null written by writeParcelable comes back as null.
     */
    protected AddressMode(Parcel in) {
        latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
        regeocodeAddress = in.readParcelable(RegeocodeAddress.class.getClassLoader());
        detailAddress = in.readString();
    }

    /**
     * Android finds this static field by its name, both to rebuild instances from a Parcel and to
     * create typed arrays of a given size.
     */
    public static final Creator<AddressMode> CREATOR = new Creator<AddressMode>() {
        @Override
        public AddressMode createFromParcel(Parcel in) {
            return new AddressMode(in);
        }

        @Override
        public AddressMode[] newArray(int size) {
            return new AddressMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLonPoint, flags);
        dest.writeParcelable(regeocodeAddress, flags);
        dest.writeString(detailAddress);
    }
}
