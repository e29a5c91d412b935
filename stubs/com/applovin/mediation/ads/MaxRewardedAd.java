// Stand-in for AppLovin MAX (an ad service that needs its servers), called members only.
// loadAd and showAd answer later on the main thread unless destroy drops them first; offline, loading and showing fail.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Every callback receives this object itself as the MaxAd, unlike the library, which passes a
 * separate MaxAd object describing the loaded ad.
 */
public class MaxRewardedAd implements MaxAd {
    private final String adUnitId;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    private boolean online() {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void loadAd() {
        handler.post(() -> {
            if (!online()) {
                listener.onAdLoadFailed(adUnitId, new MaxError());
                return;
            }
            ready = true;
            listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        boolean wasReady = ready;
        ready = false;
        handler.post(() -> {
            if (!wasReady || !online()) {
                listener.onAdDisplayFailed(this, new MaxError());
                return;
            }
            // The whole show runs in one main-thread task with no one watching, whereas the
            // library spreads these callbacks over the time the ad is on screen.
            listener.onAdDisplayed(this);
            listener.onRewardedVideoStarted(this);
            listener.onRewardedVideoCompleted(this);
            listener.onUserRewarded(this, new MaxReward());
            listener.onAdHidden(this);
        });
    }
}
