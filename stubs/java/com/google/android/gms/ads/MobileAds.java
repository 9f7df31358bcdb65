// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served here). initialize reports
// done at once. Interstitial and app-open loads answer "no fill" unless a test has called
// setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean testFill;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** Stand-in only, for tests: whether full-screen ad loads get an ad. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static boolean hasTestFill() {
        return testFill;
    }

    /** Shows a filled full-screen ad: it reports shown, then dismissed. */
    public static void showFullScreen(FullScreenContentCallback callback) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
