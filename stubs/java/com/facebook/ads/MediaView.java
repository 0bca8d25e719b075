// Stand-in for Facebook Audience Network's MediaView: the view a native ad's icon or media is
// drawn in. Here an empty RelativeLayout, usable from layout XML.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
