/*
 * Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeExpressAD (not served by any
 * registry). Only the members the app calls. No ad is fetched: loadAD(count) hands count
 * placeholder ad views (NativeExpressADView) to onADLoaded on the main looper, or calls onNoAD
 * when count is below 1.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize adSize;
    private final NativeExpressADListener listener;

    /**
     * appId and posId are ignored here, while the SDK uses them to request ads for that placement.
     */
    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId,
                           NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (count < 1) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    NativeExpressADView view = new NativeExpressADView(context, listener);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            adSize.width == ADSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : adSize.width,
                            adSize.height == ADSize.AUTO_HEIGHT ? ViewGroup.LayoutParams.WRAP_CONTENT : adSize.height));
                    views.add(view);
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);
    }
}
