package com.amap.api.location;

import android.location.Location;

/**
 * Plain stand-in for the AMap location SDK (a device): one fix. Position and accuracy come from
 * android.location.Location; the address fields are empty unless a Geocoder filled them.
 */
public class AMapLocation extends Location {
    // AMap's codes: 12 no location permission, 13 no position available
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    // AMap's type for a fix taken from the last known position
    static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String cityCode = "";
    String adCode = "";
    String address = "";
    String aoiName = "";
    String poiName = "";
    String description = "";

    AMapLocation(Location l) {
        super(l);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getDescription() {
        return description;
    }
}
