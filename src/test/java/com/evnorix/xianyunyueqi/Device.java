package com.evnorix.xianyunyueqi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The test phone's surroundings: where it stands, and the pictures in its gallery. */
public final class Device {
    private Device() {
    }

    /** The phone stands at latitude, longitude: location allowed, GPS on, and that its last fix. */
    public static void standAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted first, so code that checks either one finds location
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix time is now, so code that checks a fix's age does not find this one old.
        here.setTime(System.currentTimeMillis());
        // Only GPS is enabled and given a fix. Other providers stay as Robolectric starts them.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A picture in the gallery: a width x height PNG of one colour, in the cache dir. */
    public static File photo(String fileName, int width, int height, int color) throws IOException {
        // ARGB_8888 keeps the colour exact. PNG is lossless, so the quality of 100 has no effect
        // on it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Reusing a fileName overwrites the earlier picture in the cache dir.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
