// Stand-in for Google Mobile Ads' UnifiedNativeAdView: the view that frames a native ad. The app
// only declares a field of this type.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }
}
