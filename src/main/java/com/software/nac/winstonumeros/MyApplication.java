/*
 * Keeps at most one app-open ad ready and shows it on the activity that is in front. The app
 * starts initializing the ads library and loading the first ad as soon as the process is created.
 * Two pieces of state are shared by the callbacks: appOpenAd, the ad that is ready, and
 * currentActivity, the last started activity. A show takes the ad out of appOpenAd before
 * displaying it, and a new load starts after the ad is dismissed or when none was ready.
 */
package com.software.nac.winstonumeros;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Application that keeps one app-open ad loaded. It is shown when the app comes to the
 * foreground (MyApplication_LifecycleAdapter calls onMoveToForeground on ON_START) and by Splash
 * through showAdIfAvailable.
 */
public class MyApplication extends Application
        implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Ad unit used for every load request.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Null until a load succeeds, and again after a failed load or once a show has taken the ad.
     */
    private AppOpenAd appOpenAd;
    /**
     * Set on every activity start and cleared only when that same activity is destroyed, so it can
     * point at an activity that is stopped but still alive.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // The completion callback is empty, so loads do not wait for initialization to finish.
        MobileAds.initialize(this, initializationStatus -> { });
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Starting the load at process creation gives the ad time to arrive before the first show.
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(this, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After a failure nothing retries here; the next load comes from a show
                        // attempt that finds no ad.
                        appOpenAd = null;
                    }
                });
    }

    /** Shows the loaded ad on the activity in front, if there is one of each. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onMoveToForeground() {
        if (currentActivity != null) {
            showAdIfAvailable(currentActivity, () -> { });
        }
    }

    /** Shows the loaded ad and calls the listener once it closes, or at once when none is loaded. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // With no ad ready the listener runs at once, so a caller such as Splash never waits, and
        // a load is started for the next time.
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            loadAd();
            return;
        }
        // The field is cleared before the show, so a second foreground event while this ad is on
        // screen finds no ad and cannot show the same one twice.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        // The listener and the reload run only after the ad is dismissed.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdComplete();
                loadAd();
            }
        });
        ad.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The field is cleared only if the destroyed activity is the one recorded, so destroying
        // an older activity leaves the newer reference in place.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
