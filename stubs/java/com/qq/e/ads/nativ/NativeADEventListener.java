/*
 * Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeADEventListener (not served by
 * any registry): exposure and click events of a bound self-rendered ad.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
