// Stand-in for the Facebook Audience Network SDK: the served one loads its code as a dex at run time, which the JVM can't; loading never fills.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Shows a native ad's icon; stays blank here. */
public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
