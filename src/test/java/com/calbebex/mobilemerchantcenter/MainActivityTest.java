/*
 * Launches MainActivity under Robolectric at SDK 33 with a simulated WebView package, then checks
 * the last URL loaded by the WebView that the activity's bridge holds.
 */
package com.calbebex.mobilemerchantcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class MainActivityTest {
    @Test
    public void launchLoadsAppUrl() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120";
        // Registered before setup(), so any WebView created while setup() drives the activity
        // through create, start and resume sees this package as installed.
        ShadowWebView.setCurrentWebViewPackage(webView);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records the URL of the most recent load, so this checks the final page
        // requested, not every load.
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
    }
}
