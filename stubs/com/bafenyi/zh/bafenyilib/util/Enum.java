// Stand-in for the vendor app framework's enum holder (com.bafenyi.zh.bafenyilib.util.Enum).
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    /** The pages BFYMethod.openUrl opens. */
    public enum UrlType {
        UrlTypeFeedBack, UrlTypeMoreApp, UrlTypeUserAgreement, UrlTypePrivacy
    }

    /** What the update check found; the stand-in never finds an update. */
    public enum ShowUpdateType {
        ShowUpdateTypeNone
    }
}
