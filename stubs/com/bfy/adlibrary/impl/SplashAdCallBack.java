// Stand-in for the ad SDK's splash ad callback (com.bfy.adlibrary.impl.SplashAdCallBack).
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnClose();

    void error(boolean z, String s, int i);
}
