// Stand-in for the vendor app framework's callback holder (com.bafenyi.zh.bafenyilib.BFYMethodListener).
package com.bafenyi.zh.bafenyilib;

import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;

public class BFYMethodListener {
    public interface ITenseCityCallback {
        void onShowResult(boolean hadBannedCity, boolean hideAccount, String adJson, String userTip);
    }

    public interface GetUpdateResult {
        void onResult(ShowUpdateType type);
    }
}
