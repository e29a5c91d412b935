// Stand-in for Meta Audience Network (an ad service that needs its servers), called members only.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * The ad and layout are ignored and nothing is drawn, unlike the library's view, which shows
     * the AdChoices icon.
     */
    public AdOptionsView(Context context, Ad ad, NativeAdLayout layout) {
        super(context);
    }
}
