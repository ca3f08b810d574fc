// Stand-in for the ad SDK's express ad view (an ad service is not rebuilt here): a plain view
// that a caller creates and puts on a banner page; it loads and shows no ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }
}
