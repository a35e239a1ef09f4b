/* Stand-in for the Appodeal ad service: the view that shows a native ad in a list. */
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.appodeal.ads.NativeAd;

public class NativeAdViewContentStream extends FrameLayout {
    public NativeAdViewContentStream(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This body is empty, whereas the library's view shows the given ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
