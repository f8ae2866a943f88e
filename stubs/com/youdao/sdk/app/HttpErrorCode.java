// Stand-in for the Youdao base SDK's HTTP failure kinds (com.youdao.sdk.app.HttpErrorCode).
package com.youdao.sdk.app;

public enum HttpErrorCode {
    /** The server could not be reached or answered with a status other than 200. */
    HttpRequestError,
    /** No answer within the request's timeout. */
    SocketTimeout
}
