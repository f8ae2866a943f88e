// Stand-in for the ad SDK's reward video callback (com.bfy.adlibrary.impl.RewardVideoAdCallBack).
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onCloseRewardVideo(boolean completed);

    void onShowRewardVideo(boolean isShowSuccess);

    void onErrorRewardVideo(boolean vs, String extraInfo, int scene, boolean invokeCallback);

    void onGetReward(boolean b, int i, String s, int i1, String s1);
}
