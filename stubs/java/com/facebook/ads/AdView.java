// Stand-in for Facebook Audience Network's AdView: a banner ad view. The app only declares a
// field of this type; here an empty RelativeLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context) {
        super(context);
    }
}
