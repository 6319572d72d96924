/*
 * Stand-in for the Facebook Audience Network SDK: a banner view that stays empty, as no ad ever
 * loads into it.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Asks for no ad: the view keeps showing nothing. */
    public void loadAd() {
    }

    /** Nothing was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
