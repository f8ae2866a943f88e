/*
 * Holds a fixed list of Gradle dependency declarations as plain strings, one line of a
 * dependencies block per array element.
 */
package app.scan;

/**
 * Final and without instance members; the data is reached only through the static array.
 */
public final class DependencyLines {
    public static final String[] lines = {
            "    implementation fileTree(include: ['*.jar', '*.aar'], dir: 'libs')",

            "    implementation 'androidx.appcompat:appcompat:1.2.0'",
            "    implementation 'androidx.constraintlayout:constraintlayout:2.0.4'",

            "    implementation 'androidx.camera:camera-core:1.0.0-rc01'",
            "    implementation 'androidx.camera:camera-camera2:1.0.0-rc01'",
            "    implementation 'androidx.camera:camera-lifecycle:1.0.0-rc01'",
            "    implementation 'androidx.camera:camera-view:1.0.0-alpha20'",
            "    implementation 'androidx.camera:camera-extensions:1.0.0-alpha20'",
            "    implementation 'android.arch.lifecycle:extensions:1.1.1'",


            "    implementation 'com.gitee.dvoyages:Android_BafenyiSdk_cn:2.9.1'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiPay_cn:2.0.3'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiAd_cn:v3.0.15'",

            "    implementation 'com.android.support:design:29.0.0'",
            "    implementation 'com.jakewharton:butterknife:10.2.3'",
            "    implementation 'com.blankj:utilcode:1.30.5'",
            "    implementation 'androidx.recyclerview:recyclerview:1.1.0'",
            "    implementation 'com.github.goweii.AnyLayer:anylayer:2.5.0'",
            "    implementation 'com.gyf.immersionbar:immersionbar:3.0.0'",
            "    implementation 'com.android.support:multidex:1.0.3'",
            "    implementation 'com.tencent.bugly:crashreport:3.4.4'",
            "    implementation 'com.tencent.bugly:nativecrashreport:3.9.2'",
            "    implementation 'org.greenrobot:eventbus:3.2.0'",

            "    implementation 'com.github.bumptech.glide:glide:4.11.0'",
            "    implementation 'jp.wasabeef:glide-transformations:4.1.0'",
            "    implementation 'com.ms:Banner-androidx:2.3.17'",
            "    implementation 'de.hdodenhof:circleimageview:3.1.0'",
            "    implementation 'com.github.chrisbanes:PhotoView:2.3.0'",

            "    implementation 'androidx.viewpager2:viewpager2:1.0.0'",
            "    implementation project(path: ':OpenCV_sdk')",
            "    implementation project(path: ':poilibrary')",
            "    implementation 'com.github.pqpo:SmartCropper:v2.1.3'",
            "    implementation 'com.itextpdf:itextg:5.5.10'",
            "    implementation 'com.yanzhenjie.recyclerview:x:1.3.2'",
            "    implementation 'com.google.android:flexbox:2.0.0'",
            "    implementation 'com.romandanylyk:pageindicatorview:1.0.3@aar'",
            "    implementation files('libs/YoudaoBase_v2.0.0.jar')",
            "    implementation 'com.beloo.widget:ChipsLayoutManager:0.3.7@aar'"
    };
    
}
