/*
 * Drives BrowserActivity under Robolectric through launch, back navigation, menu items, rewarded
 * and native banner ads and loss of network. Each check goes through shadows: started intents,
 * toasts, WebView history, log lines and view contents. The ad stubs answer through main-looper
 * posts, so tests call idle before checking what a callback did. Connectivity changes by swapping
 * the shadow's active NetworkInfo. Tests read activity fields directly (webView, rewardedAd,
 * retryAttempts, nativeAdLayout, nativeBannerAd), so these must stay visible to this package.
 */
package com.ralrirel.policesirenandringtonedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does. */
    private BrowserActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the lifecycle up to resume and runs the main-looper tasks that are due. The
        // ad loads posted during creation have therefore already answered when this returns, as
        // the banner test checks straight after start.
        return Robolectric.buildActivity(BrowserActivity.class, launch).setup().get();
    }

    private final ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured once, before any test touches connectivity, so online(true) can put back the
     * default connected network.
     */
    private final NetworkInfo connected = network.getActiveNetworkInfo();

    private void online(boolean online) {
        // A null active network makes both ad stubs fail their loads and shows.
        shadowOf(network).setActiveNetworkInfo(online ? connected : null);
    }

    private static void idle(long millis) {
        // Advances the main-looper clock and runs every task due by then, including ones posted
        // while it runs; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int impressions(BrowserActivity activity) {
        // The banner stub fires onLoggingImpression on each registerViewForInteraction, so each
        // banner shown adds one such line under TAG.
        return (int) ShadowLog.getLogsForTag(activity.TAG).stream().filter(l -> l.msg.equals("Native ad impression logged!")).count();
    }

    @Test
    public void opensBrowserScreen() {
        BrowserActivity activity = start();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(app.getString(R.string.app_name), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("https://www.google.com/", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getWebViewClient() != null);
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getLoadWithOverviewMode() && settings.getUseWideViewPort()
                && settings.getDomStorageEnabled() && settings.getBuiltInZoomControls() && !settings.getDisplayZoomControls());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        BrowserActivity activity = start();
        // Two history entries make canGoBack true, so back must call goBack once instead of
        // finishing.
        shadowOf(activity.webView).pushEntryToHistory("https://www.google.com/");
        shadowOf(activity.webView).pushEntryToHistory("https://www.google.com/search");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // A fresh screen has no history, so back finishes it.
        activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensStoreAndShare() {
        BrowserActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.nav_more);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=ralrirel", intent.getDataString());

        shadowOf(activity).clickMenuItem(R.id.nav_rate_us);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.nav_share);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        assertEquals("Share Via", intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralrirel.policesirenandringtonedemo",
                send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity.getApplication()).checkActivities(true); // no app here opens market: links
        // With checking on, startActivity throws ActivityNotFoundException for intents nothing
        // resolves, so the activity must catch it and show a toast.
        shadowOf(activity).clickMenuItem(R.id.nav_more);
        shadowOf(activity).clickMenuItem(R.id.nav_rate_us);
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webShowsRewardedAdAndOpensNewScreen() {
        BrowserActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.web);
        // The new screen starts at once, while the reward toast appears only after idle runs the
        // stub's posted show.
        assertEquals(BrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle(0);
        assertEquals("Thanks for watching ads...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedItemsShowAdThenLoadTheNext() {
        BrowserActivity activity = start();
        // For each item, showAd clears ready at once; after idle the reward toast has shown and
        // the follow-up load has made the ad ready again.
        for (int id : new int[] {R.id.video, R.id.rewa, R.id.reward, R.id.support}) {
            // Cleared so each pass proves its own click raised the toast.
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(id);
            assertFalse(activity.rewardedAd.isReady());
            idle(0);
            assertEquals("Thanks for watching ads...!", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.rewardedAd.isReady());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineShowsNoAdsAndWebStillOpens() {
        online(false);
        BrowserActivity activity = start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());
        assertFalse(activity.rewardedAd.isReady());
        // With nothing loaded, neither item shows an ad or a toast, yet web still starts the new
        // screen.
        shadowOf(activity).clickMenuItem(R.id.video);
        shadowOf(activity).clickMenuItem(R.id.web);
        idle(0);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(BrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDisplayLoadsNextAndFailedLoadsRetryWithGrowingCappedDelay() {
        BrowserActivity activity = start();
        // Going offline after a good start makes the stub's show fail; the activity then loads
        // again, that load fails, and retryAttempts becomes 1.
        online(false);
        shadowOf(activity).clickMenuItem(R.id.support);
        idle(0);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, activity.retryAttempts);
        // The wait before the next try is 2^retryAttempts seconds, capped at 64: 1 attempt waits 2
        // s, 6 wait 64 s, and 7 would wait 128 s but stay at 64. One millisecond early nothing
        // runs; on time the try fails and the count grows.
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            int attempts = activity.retryAttempts;
            idle(seconds * 1000 - 1);
            assertEquals(attempts, activity.retryAttempts);
            idle(1);
            assertEquals(attempts + 1, activity.retryAttempts);
        }
        online(true);
        // Back online, the retry pending after 8 failures loads, and onAdLoaded sets the count
        // back to 0.
        idle(64000);
        assertEquals(0, activity.retryAttempts);
        assertTrue(activity.rewardedAd.isReady());
    }

    @Test
    public void bannerShowsLoadedAdAndReloadsEveryMinute() {
        BrowserActivity activity = start();
        assertEquals(1, activity.nativeAdLayout.getChildCount());
        View banner = activity.nativeAdLayout.getChildAt(0);
        assertEquals(activity.nativeBannerAd.getAdvertiserName(), text(banner, R.id.native_ad_title));
        assertEquals(activity.nativeBannerAd.getAdSocialContext(), text(banner, R.id.native_ad_social_context));
        assertEquals(activity.nativeBannerAd.getSponsoredTranslation(), text(banner, R.id.native_ad_sponsored_label));
        assertEquals(activity.nativeBannerAd.getAdCallToAction(), text(banner, R.id.native_ad_call_to_action));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.native_ad_call_to_action).getVisibility());
        // One AdOptionsView is added to the choices container.
        assertEquals(1, ((ViewGroup) banner.findViewById(R.id.ad_choices_container)).getChildCount());
        // Only title and call to action are registered as clickable, not the icon.
        assertTrue(banner.findViewById(R.id.native_ad_title).hasOnClickListeners());
        assertTrue(banner.findViewById(R.id.native_ad_call_to_action).hasOnClickListeners());
        assertFalse(banner.findViewById(R.id.native_icon_view).hasOnClickListeners());
        assertEquals(1, impressions(activity));

        // After 60 s the banner reloads: a second impression, yet still one child, so the new
        // banner replaces the old.
        idle(60000);
        assertEquals(2, impressions(activity));
        assertEquals(1, activity.nativeAdLayout.getChildCount());
    }

    @Test
    public void closedScreenRequestsNoMoreAds() {
        // Kept as a controller so the test can run pause, stop and destroy itself.
        ActivityController<BrowserActivity> screen = Robolectric.buildActivity(BrowserActivity.class).setup();
        BrowserActivity activity = screen.get();
        online(false);
        // This load is queued offline and would fail; retryAttempts staying 0 and no new log lines
        // over ten minutes show destroy dropped it and no banner reload ran.
        activity.rewardedAd.loadAd();
        int logs = ShadowLog.getLogsForTag(activity.TAG).size();
        screen.pause().stop().destroy();
        idle(600000);
        assertEquals(logs, ShadowLog.getLogsForTag(activity.TAG).size());
        assertEquals(0, activity.retryAttempts);
    }

    @Test
    public void staleBannerResponseIsDropped() {
        BrowserActivity activity = start();
        // Both loads answer, but only one may be shown: one impression from start plus one for the
        // kept response makes 2, where showing both would make 3.
        activity.loadNativeBannerAd();
        activity.loadNativeBannerAd();
        idle(0);
        assertEquals(2, impressions(activity));
    }
}
