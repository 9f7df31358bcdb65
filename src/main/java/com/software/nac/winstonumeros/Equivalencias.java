/*
 * Shows a screen with a navigation drawer, one loaded banner ad and a WebView whose page is chosen
 * by a string resource and by isPageA(). It reads an optional "i" extra into ret, then
 * isNullpres() reduces it to a non-null string. MyWebViewClient keeps every followed link inside
 * the WebView and shows pbar while a page loads. A scroll callback hides and shows the bottom
 * menu. An interstitial is loaded only when the inherited counter has reached showAdsIn().
 */
package com.software.nac.winstonumeros;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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

public class Equivalencias extends AllFunciones {
    ProgressBar pbar;

    /**
     * The "0" default never survives onCreate, because both branches below overwrite it before
     * isNullpres() runs.
     */
    String ret="0";
    NestedWebView customWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equivalencias);
        // drawer is not declared in this class, so it is an inherited field that the superclass
        // can use once it is set here.
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toolbar argument is null, so the toggle is tied to the drawer only; syncState()
        // matches the indicator to the drawer's current open or closed state.
        ActionBarDrawerToggle toogle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toogle);
        toogle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        ButtonsListener notify = new ButtonsListener(this, new AllFunciones.OnReadyListenerInst());
        notify.setSelected(7);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // getString returns null when the key is absent, so ret can still be null here;
            // isNullpres() below handles that.
            ret = bundle.getString("i");
        }
        else
            ret="";
        isNullpres();

        Log.i("hello", "LLEGA PUB "+ ret);

        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest
        .Builder().setRequestAgent("android_studio:ad_template").build();
        adView2.loadAd(adRequest2);


        AdView adView = findViewById(R.id.adView);
        // Only adView2 gets an ad request; this second banner is hidden and never loaded on this
        // screen.
        adView.setVisibility(View.GONE);
        pbar = findViewById(R.id.progressBar5);

        // Declared final so the anonymous scroll callback below can capture it.
        final LinearLayout lyMenu = (LinearLayout) findViewById(R.id.lydowmmenu);

        customWebView = (NestedWebView) findViewById(R.id.customWebView);

        customWebView.setWebViewClient(new MyWebViewClient());
        customWebView.getSettings().setJavaScriptEnabled(true);
        // The page depends first on the isGoogle string resource being "si", then on isPageA();
        // the two fallbacks are only reached when the resource has any other value.
        if (getString(R.string.isGoogle).equals("si"))
            customWebView.loadUrl("http://tablas.example/buscar-equivalencia-numeros-tabla-de-equivalencias-online-wn.php");
        else
            if (isPageA())
                customWebView.loadUrl("http://remolacha.net");
            else
                customWebView.loadUrl("http://google.com");

        // Hide the bottom menu while the page scrolls forward, show it again when scrolling back
        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
        @Override
        public void onScrollChange(WebView webView, int x, int y, int oldX, int oldY) {
            // Moving down the page hides the menu, but only at a positive offset, so an overscroll
            // from -5 to -2 leaves it as it is.
            if(y > oldY)
            {
                if (y>0)
                    lyMenu.setVisibility(View.GONE);
            }
            // An equal y leaves the visibility unchanged; only a move back up shows the menu
            // again.
            if(y < oldY)
            {
                lyMenu.setVisibility(View.VISIBLE);
            }
            }
        });
        // The counter and the threshold both come from the superclass; at or above the threshold
        // the interstitial is loaded when this screen is created.
        if (getContador() >= showAdsIn())
            CargaInterticial();

    }

    /**
     * Turns null into "" and removes every "null" substring, so "null5" becomes "5" and "anullb"
     * becomes "ab"; callers can then rely on a non-null ret.
     */
    private void isNullpres() {
        if (ret==null)
        {   ret="";   }
        else
        {
            if (ret.indexOf("null")>-1)
                ret = ret.replace("null","");
        }

    }

    /**
     * Drives pbar from page start and finish events and keeps link navigation inside
     * customWebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is loaded into the same view, and returning true tells the WebView that
            // the app has handled the navigation itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar and sets it to full each time a page finishes, including pages reached
            // by followed links.
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets the bar to 0 and shows it for each new page load.
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action here.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
