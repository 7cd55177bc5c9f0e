package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Plain stand-in for the AMap location SDK (a device): reports the last position Android's
 * LocationManager holds (GPS first, then network) on the main thread, once or every interval as
 * the options ask; with no position it reports an AMap error code instead.
 */
public class AMapLocationClient {
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    // bumped on every start and stop, so a fix read before a stop is not delivered after it
    private int mRound;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        if (mStarted) return;
        mStarted = true;
        mRound++;
        fix.run();
    }

    public void stopLocation() {
        mStarted = false;
        mRound++;
        mHandler.removeCallbacks(fix);
    }

    // Reads the position off the main thread (the Geocoder blocks), then answers on it.
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            final AMapLocationClientOption option = mOption;
            final int round = mRound;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AMapLocation location = locate(option.needAddress);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mStarted || round != mRound) return;
                            if (option.onceLocation) {
                                mStarted = false;
                            } else {
                                mHandler.postDelayed(fix, option.interval);
                            }
                            if (mListener != null) {
                                mListener.onLocationChanged(location);
                            }
                        }
                    });
                }
            }).start();
        }
    };

    private AMapLocation locate(boolean needAddress) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            if (manager != null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) {
                    last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        } catch (IllegalArgumentException e) {
            // a provider this device does not have
        }
        if (last == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，当前没有可用的位置");
        }
        AMapLocation location = new AMapLocation(last);
        location.locationType = AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE;
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(mContext).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    location.country = text(a.getCountryName());
                    location.province = text(a.getAdminArea());
                    location.city = text(a.getLocality());
                    location.district = text(a.getSubLocality());
                    location.street = text(a.getThoroughfare());
                    location.streetNum = text(a.getSubThoroughfare());
                    location.address = text(a.getAddressLine(0));
                }
            } catch (Exception e) {
                // no address: the fields stay empty
            }
        }
        return location;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
