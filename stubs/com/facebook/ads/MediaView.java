// Stand-in for Meta Audience Network (an ad service that needs its servers), called members only.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    /**
     * A plain empty View here; the library's MediaView displays the ad's icon or media.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
