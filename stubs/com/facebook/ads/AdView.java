/* Stand-in for Facebook Audience Network (no ad server here): only the members the app calls; every load answers no fill. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
