// Stand-in for the vendor app framework's request callbacks (com.bafenyi.zh.bafenyilib.request.BFYRequestListener).
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequestListener {
    public interface TimeStampResult {
        void onResult(boolean success, String timeStamp);
    }

    public interface GetParamsResult {
        void onResult(boolean success);
    }
}
