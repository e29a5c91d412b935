package com.ralrirel.policesirenandringtonedemo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BrowserActivity extends AppCompatActivity implements MaxRewardedAdListener {


    public final String TAG = BrowserActivity.class.getSimpleName();
    public MaxRewardedAd rewardedAd;
    public int retryAttempts;
    public static final int defaultValue = 0;
    public WebView webView;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adContainer;
    // Holds the banner refresh and the rewarded retries, so that onDestroy can drop them.
    public final Handler handler = new Handler();

    @Override
    public void onBackPressed() {

        // Back steps through the page history first. Only when there is no history left does it
        // fall through to the back dispatcher's default back.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Keep Screen is on

        //Define Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = findViewById(R.id.webView);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setLoadsImagesAutomatically(true);
        // Together with the wide viewport, pages are laid out at their declared width and zoomed
        // out to fit the screen.
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webViewSettings.setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.loadUrl("https://www.google.com/");

        // With a WebViewClient set, followed links open inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());

        /**
         * Facebook Banner/Native Ad - AudienceNetwork
         */
        loadNativeBannerAd();

        // Initialize Rewarded ads and its user callback listener
        rewardedAd = MaxRewardedAd.getInstance( getResources().getString(R.string.reward), this );
        rewardedAd.setListener(this);
        // Load the first rewarded ad
        rewardedAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // A closed screen requests no more ads and is no longer kept by pending callbacks.
        handler.removeCallbacksAndMessages(null);
        rewardedAd.destroy();
        super.onDestroy();
    }

    public final void loadNativeBannerAd() {

        // Assigning a new instance here makes every earlier NativeBannerAd stale. Their later
        // onAdLoaded calls fail the identity check below.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner));

            // Listener to get notified on changes or when the native ad is ready to be shown.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                    // Only show the ad that was requested last
                if (nativeBannerAd == null || nativeBannerAd != ad){
                    // Compared by reference, not equality, so a response from a replaced instance
                    // is dropped even if it carries the same content.
                    return;
                }
                    // Inflate Native Banner Ad into Container

                    // Unregister last ad
                nativeBannerAd.unregisterView();
                    // Find the ad container.
                nativeAdLayout = findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(BrowserActivity.this);
                    // Inflate the Ad view.
                adContainer= (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
                // The last banner is taken out first, so the container holds one banner however
                // many ads load.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(adContainer);

                    // Create native UI using the ad metadata.
                RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(BrowserActivity.this, nativeBannerAd, nativeAdLayout);
                // The options container is emptied before adding, so it holds exactly one
                // AdOptionsView at index 0 however many ads load.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                    // Set the Text.
                TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                MediaView nativeIconView = adContainer.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the banner
                // does not shift when there is no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                    // Register the Title and Call to Action to the Native Ad instance.
                ArrayList<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button react to taps. The icon is passed
                // separately as the media view.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                    // Finally, register the inflated view.
                nativeBannerAd.registerViewForInteraction(adContainer, nativeIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

            // Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        // Each call schedules itself again 60000 ms later, so the banner is re-requested once a
        // minute until the screen is destroyed. Every repeat replaces nativeBannerAd, which is why
        // onAdLoaded drops any response not from the latest instance.
        handler.postDelayed(() -> loadNativeBannerAd(), 60000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_more:
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=ralrirel"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens store links.
                    Toast.makeText(this, "No app can open the store", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_rate_us:
                intent = new Intent( Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens store links.
                    Toast.makeText(this, "No app can open the store", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared link names the package literally, so it does not follow
                // getPackageName() the way the rate-us link does.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.ralrirel.policesirenandringtonedemo");
                sendIntent.setType("text/plain");
                intent = Intent.createChooser(sendIntent, "Share Via");
                startActivity(intent);
                break;
            case R.id.web:
                showRewardedAd();
                // A new BrowserActivity is started whether or not an ad was shown, and it is
                // stacked on top of this one.
                intent = new Intent(this, BrowserActivity.class);
                startActivity(intent);
                break;
            case R.id.video:
            case R.id.rewa:
            case R.id.reward:
            case R.id.support:
                showRewardedAd();
                break;

        }
        // Every item, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //********** Rewarded Ad Manager - MAX**********//

    public final void showRewardedAd()
    {
        // Nothing happens and the user gets no feedback when no ad is loaded yet.
        if( rewardedAd.isReady() )
        {
            rewardedAd.showAd();
        }
    }


        @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
            // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

            // Reset retry attempts
        retryAttempts = 0;
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) { }

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
            // Rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) { }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
            // Rewarded ad failed to load
            // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempts++;
        // The delay doubles with each failure and is capped at 2^6 seconds. Attempt 1 waits 2000
        // ms, 2 waits 4000, 3 waits 8000, and attempt 6 and every later one waits 64000 ms.
        // Math.pow returns a double, but powers of two up to 64 convert to long exactly.
        final long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempts ) ) );

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
            // Rewarded ad failed to display. Load the next ad
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd maxAd) { }

    @Override
    public void onRewardedVideoCompleted(final MaxAd maxAd) { }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
    {
            // Rewarded ad was displayed and user should receive the reward
        Toast.makeText(this, "Thanks for watching ads...!", Toast.LENGTH_SHORT).show();
    }
}
