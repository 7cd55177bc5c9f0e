/*
 * Starts BrowserActivity with a title and a URL extra, then checks that the header shows the title
 * and that the WebView was asked to load exactly that URL, read through Robolectric's WebView
 * shadow.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A home-page link opens in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void loadsTheLinkItIsGiven() {
        // the extras HomeAdapter and NewsListActivity send for a link
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("title", "详情")
                .putExtra("url", "https://www.example.com/activity.html");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, start).setup().get();

        assertEquals("详情", ((TextView) browser.findViewById(R.id.tv_head_title)).getText().toString());
        // getLastLoadedUrl records what loadUrl was given, so the assertion checks which URL was
        // requested rather than any rendered page.
        assertEquals("https://www.example.com/activity.html", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
