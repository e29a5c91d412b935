/*
 * Launches BrowserActivity and prints its title, WebView URL, menu titles, banner texts and
 * whether the rewarded ad is ready, asserting nothing.
 */
package com.ralrirel.policesirenandringtonedemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

// The start, not a test: launches BrowserActivity under Robolectric and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        BrowserActivity activity = Robolectric.setupActivity(BrowserActivity.class);
        // Runs main-looper tasks still due, so the ad stubs' answers have arrived before anything
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("WebView loads: " + shadowOf(activity.webView).getLastLoadedUrl());
        Menu menu = new RoboMenu(activity);
        // The action bar's menu is not returned here, so onCreateOptionsMenu fills a fresh
        // RoboMenu whose items can be listed by index.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
        for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_social_context, R.id.native_ad_sponsored_label, R.id.native_ad_call_to_action}) {
            // findViewById gives null if adContainer lacks one of these views, and the cast
            // result's getText then throws.
            System.out.println("Banner: " + ((TextView) activity.adContainer.findViewById(id)).getText());
        }
        System.out.println("Rewarded ad ready: " + activity.rewardedAd.isReady());
    }
}
