// Stand-in for the ad SDK's full-screen video callback (com.bfy.adlibrary.impl.FullScreenVideoAdCallback).
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean z, String s, int i);

    void onRewardSuccessShow();
}
