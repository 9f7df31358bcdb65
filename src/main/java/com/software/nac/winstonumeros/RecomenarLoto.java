/*
 * Shows a web page inside a NestedWebView, with two buttons leading to the LigarLoto and Loto
 * screens. A bottom menu hides while the page scrolls down and returns when it scrolls up. Both
 * banners are hidden, and an interstitial is loaded once the inherited counter reaches its
 * threshold; the back key shows it when loaded or else closes the screen. MyWebViewClient keeps
 * every link inside the view and drives the progress bar from each page start to its finish.
 */
package com.software.nac.winstonumeros;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class RecomenarLoto extends AllFunciones  {

    Button btnDomino;
    /**
     * Holds the value of the "i" extra, and stays empty when the screen receives no extras.
     */
    String ret="";
    int opc;
    ProgressBar pbar;
    boolean isF =true;
    NestedWebView customWebView;
    LinearLayout lydowmmenu,lydown,lyup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomenar_loto);
        drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView2 = (NavigationView) findViewById(R.id.nav_view);


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView2.setNavigationItemSelectedListener(this);

        new ButtonsListener(this, new OnReadyListenerInst()).setSelected(5);



        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            ret = bundle.getString("i");



        AdView mAdView1 = (AdView) findViewById(R.id.adView1);
        mAdView1.setVisibility(View.GONE);

        AdView mAdView2 = (AdView) findViewById(R.id.adView2);
        mAdView2.setVisibility(View.GONE);


        ((Button) findViewById(R.id.btnLigarLoto)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               go(LigarLoto.class);
            }
        });

        ((Button) findViewById(R.id.btnLotoAuto)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                go(Loto.class);
            }
        });

        pbar=(ProgressBar)findViewById(R.id.progressBar5);
        // Visible from the start because the page load begins below; onPageFinished hides it.
        pbar.setVisibility(View.VISIBLE);
        LinearLayout lydown = (LinearLayout)findViewById(R.id.lydown);
        LinearLayout lyup = (LinearLayout)findViewById(R.id.lyup);
        lydowmmenu = (LinearLayout)findViewById(R.id.lydowmmenu);


        customWebView = (NestedWebView)findViewById(R.id.customWebView);

        customWebView.setWebViewClient(new MyWebViewClient());

        customWebView.getSettings().setJavaScriptEnabled(true);

        // Which of the two pages loads depends only on whether the isGoogle string resource equals
        // "si".
        if(getString(R.string.isGoogle).equals("si"))
            customWebView.loadUrl("https://lotteryplus.net/publicacion-numeros-loto-leidsa-loto-de-la-suerte.php");
        else
            customWebView.loadUrl("https://remolacha.net");

        // Hides the menu when the page moves down away from the top, shows it when the page moves
        // up, and leaves it alone when the position is unchanged. Scrolling from 100 to 140 hides
        // it and from 140 to 90 shows it; a y of 0 never hides it.
        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChange(WebView view, int x, int y, int oldX, int oldY) {

                if( y > oldY && y>0)
                {
                    lydowmmenu.setVisibility(View.GONE);
                }

                if(y< oldY)
                {
                    lydowmmenu.setVisibility(View.VISIBLE);

                }
            }
        });

        if(getContador()>= showAdsIn())
            CargaInterticial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private boolean appInstalledOrNot(String uri) {
        final PackageManager pm = this.getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }


    @Override
    public boolean startOpenWebPage(String strUrl ) {

        if(!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
            strUrl = "http://" + strUrl;
        }

        Uri uri = Uri.parse(strUrl);
        Intent it = new Intent(Intent.ACTION_VIEW,uri );

        try {
            startActivity(it);
            return true;
        } catch (Exception e) {
            if(strUrl.startsWith("http://"))
                return startOpenWebPage(strUrl.replace("http://","https://"));
            return false;
        }


    }
    /**
     * Loading every link in the same view and returning true keeps navigation inside this screen
     * instead of handing links to another app.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }


        /**
         * The progress bar is shown at 0 when each page starts and hidden at 100 when it finishes,
         * including pages reached through links.
         */
        @Override
        public void onPageFinished (WebView view, String url){
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * The back key is consumed: a loaded interstitial is shown, otherwise the screen simply
     * finishes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            opc=1;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void go(Class c,int n){
        Intent intent = new Intent(this, c);

        Bundle b = new Bundle();
        if(n==1) ret=ret+",5";
        b.putString("i",ret);
        intent.putExtras(b);

        startActivity(intent);
        finish();
    }

}
