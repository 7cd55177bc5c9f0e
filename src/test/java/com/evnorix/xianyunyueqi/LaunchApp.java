/*
 * Starts the stub server on the port of HttpIP.IP, launches GuideActivity under Robolectric and
 * follows each screen that finishes itself by starting another. It then reports where it ended up:
 * the class name, every shown non-empty text with its view id, and a PNG of the window. The server
 * is stopped in finally, even when launching throws. The fixed 360x640 dp screen and native
 * graphics mode let the screenshot hold real pixels.
 */
package com.evnorix.xianyunyueqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.ui.activity.login.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import stubserver.StubServer;

/**
 * Not a test: starts the server replacement and the app's launcher under Robolectric, follows the
 * screens it opens, prints the visible texts of the one it lands on and writes target/launch.png.
 * Run through {@link AppLauncher#main}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(URI.create(HttpIP.IP).getPort());
        try {
            Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
            Intent next;
            // The chain is followed only while the current screen is finishing, so a screen that
            // stays open ends the loop even if it also started another.
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // Drains the main looper once, so server answers that were already posted reach the
            // screen before it is read.
            Idle.until(() -> true);
            System.out.println("== " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            print(decor, activity);
            // The decor view has been laid out by setup(), so its size gives the size of the
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/launch.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth-first and prints only shown TextViews with text, writing "-" where
     * a view has no id.
     */
    private static void print(View view, Activity activity) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "-" : activity.getResources().getResourceEntryName(view.getId());
            System.out.println(String.format("%-18s %-20s \"%s\"", view.getClass().getSimpleName(), id, ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), activity);
            }
        }
    }
}
