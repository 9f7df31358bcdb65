/*
 * Shows a web page inside a NestedWebView with drawer navigation, a banner ad and a bottom menu
 * that hides while the page scrolls down. onCreate reads the i extra into ret, normalises it with
 * isNullpres, picks the page from a string resource and attaches MyWebViewClient, which keeps
 * links in the view and drives the progress bar. Back shows the inherited interstitial when one is
 * loaded and otherwise returns to MenuVertical.
 */
package com.software.nac.winstonumeros;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class TablaInversos extends AllFunciones {

    NestedWebView customWebView;
    ProgressBar pbar;
    LinearLayout lydown, lyup, lydowmmenu;
    /**
     * Text from the i extra; after isNullpres it is never null and holds no null substring.
     */
    String ret = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabla_inversos);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

         ButtonsListener buttonsListener2 = new ButtonsListener(this , new OnReadyListenerInst());

        buttonsListener2.setSelected(7);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString gives null when the extra is absent, which isNullpres turns into an
            // empty string.
            ret = extras.getString("i");
        } else {
            ret = "";
        }

        isNullpres();

        Log.i("hello", "LLEGA PUB " + ret);

        AdView adView1 = findViewById(R.id.adView2);
        // The second banner is hidden; only adView gets an ad request.
        adView1.setVisibility(View.GONE);
        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest =
                new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);


        pbar = findViewById(R.id.progressBar5);

        lydowmmenu = findViewById(R.id.lydowmmenu);

        LinearLayout adW = findViewById(R.id.lydowmmenu);
        customWebView = findViewById(R.id.customWebView);
        customWebView.setWebViewClient(new MyWebViewClient());
        customWebView.getSettings().setJavaScriptEnabled(true);


        // The page depends on the isGoogle string resource: si selects one address, otherwise the
        // inherited isPageA chooses between two others.
        if(getString(R.string.isGoogle).equals("si"))
            customWebView.loadUrl("http://numbers-site.example/tabla-wn.php");
        else {
            if (isPageA())
                customWebView.loadUrl("http://remolacha.net");
            else
                customWebView.loadUrl("http://google.com");
        }
        // t and old_t are the new and previous vertical offsets. Example: old_t 100 to t 140 hides
        // the menu, old_t 140 to t 90 shows it, and equal values change nothing.
        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback()
        {
            @Override
            public void onScrollChange(WebView v, int l, int t, int old_l, int old_t)
            {

                if(t > old_t)
                    if(t > 0)
                        lydowmmenu.setVisibility(View.GONE);

                if(t < old_t)
                    lydowmmenu.setVisibility(View.VISIBLE);

            }
        });



        CargaInterticial();


    }


    /**
     * Example: null becomes an empty string, and null5 or nullnull5 becomes 5, since replace
     * removes every occurrence.
     */
    private void isNullpres() {
        if(ret == null)
            ret ="";
        else{
            if(ret.indexOf("null") > -1)
                ret = ret.replace("null" , "");
        }
    }


    private class MyWebViewClient extends WebViewClient {
        /**
         * Loads each navigated link in this same view and returns true so no other app is asked to
         * open it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }

        /**
         * The bar is shown at zero when a page starts and hidden at one hundred when it finishes.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Back sets the inherited opc to 1, then shows the interstitial if one is loaded or goes
     * straight to MenuVertical; returning true stops the default back action.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            opc = 1;
            if(mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }else{
                go(MenuVertical.class);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns true without inflating a menu, so no items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
