// Stand-in for the Facebook Audience Network SDK: the served one loads its code as a dex at run time, which the JVM can't; loading never fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The AdChoices badge for a native ad; stays empty here. */
public class AdChoicesView extends LinearLayout {

    /**
     * Adds no child views, unlike the SDK's badge, which shows the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
