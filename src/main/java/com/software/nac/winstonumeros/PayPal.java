/*
 * Shows a web payment page inside a WebView with a banner ad, plus a row of buttons that share the
 * app or move to other screens. Navigation passes a comma-separated trail of screen numbers in the
 * "i" extra. go appends ",5" when asked, starts the target and finishes this screen. The back key
 * reads the last number off the trail to pick where to return. onClick and onKeyDown record the
 * chosen action in opc before consulting showInterstitial, and the nested WebViewClient drives the
 * progress bar from page start and finish events.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PayPal extends AppCompatActivity implements View.OnClickListener
{

    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    private TextView mGooglePayStatusText;

    private View mGooglePayButton;

    private ItemInfo mBikeItem = new ItemInfo("Simple Bike", 300_000_000L, R.drawable.domino4);

    private long mShippingCost = 90_000_000;
    WebView myWebView;
    ProgressBar pbar;
    Button btnExit,btnOtraApp,btnDonacion,btnNum,btnLigar,btnLoto,btnRes,btnVerVideos,btnRadio;
    /**
     * Code of the chosen action, written before showInterstitial is consulted; the Exit button and
     * an empty-trail back both store 1.
     */
    int opc;
    /**
     * Trail of screen numbers received in the "i" extra and handed on by go; for ",3,5" the last
     * screen pushed was 5. It stays empty when the intent carries no extras.
     */
    String ret="";
    boolean isF=true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pal);
        Bundle param = getIntent().getExtras();
        if(param != null)ret = param.getString("i");

        AdView mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mAdView2.loadAd(adRequest2);
        pbar = (ProgressBar)findViewById(R.id.progressBar5);
        pbar.setVisibility(View.VISIBLE);
        WebView view = (WebView) findViewById(R.id.WebView);
        view.getSettings().setJavaScriptEnabled(true);

        // MyWebViewClient keeps link navigation inside this WebView instead of handing it to an
        // external browser, and hides the progress bar when a page has loaded.
        view.setWebViewClient(new MyWebViewClient());
        view.loadUrl("https://pay.example/pay/index.php");

        btnExit    = (Button)findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        btnOtraApp= (Button)findViewById(R.id.btnOtraApp);
        btnDonacion= (Button)findViewById(R.id.btnDonacion);
        btnExit= (Button)findViewById(R.id.btnExit);
        btnNum= (Button)findViewById(R.id.btnNum);
        btnLigar= (Button)findViewById(R.id.btnLigar);
        btnLoto= (Button)findViewById(R.id.btnLoto);
        btnRes= (Button)findViewById(R.id.btnRes);
        btnVerVideos= (Button)findViewById(R.id.btnVerVideos);

        btnRadio= (Button)findViewById(R.id.btnRadio);
        btnRadio.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnOtraApp.setOnClickListener(this);
        btnDonacion.setOnClickListener(this);
        btnNum.setOnClickListener(this);
        btnLigar.setOnClickListener(this);
        btnLoto.setOnClickListener(this);
        btnRes.setOnClickListener(this);
        btnVerVideos.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onClick(View v)
    {


        if(v==btnOtraApp)
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Comparte");


            sendIntent.putExtra(Intent.EXTRA_TEXT,"Seguramente te interesará mirar esta fantástica aplicación para ver los Numeros del Dia resultados y mas - https://play.google.com/store/apps/details?id=com.software.nac.winstonumeros");
            startActivity(Intent.createChooser(sendIntent, "Compartir"));
        }

        // showInterstitial returns true in every case, so Exit, Num, Ligar, Loto, Res and
        // VerVideos only store their opc code here; the share, Donacion and Radio buttons act
        // directly.
        if(v==btnExit){if(showInterstitial())opc=1; else finish();}
        // Reopens this same screen with ",5" appended to the trail, then finishes the current
        // instance.
        if(v==btnDonacion){go(PayPal.class,1);}
        if(v==btnNum){if(showInterstitial())opc=3; else go(Pub.class,1);}
        if(v==btnLigar){if(showInterstitial())opc=4; else go(LigPal.class,1);}
        if(v==btnLoto){if(showInterstitial())opc=5; else go(Loto.class,1);}
        if(v==btnRes){opc=6; if(showInterstitial()==false) go(Res.class,1);}
        if(v==btnVerVideos){opc=7; if(showInterstitial()==false)go(Can.class,1);}
        if(v==btnRadio){opc=8; go(Radio.class,1);}
    }


/* ===========PREPARAR LA PARTE DE MOSTRAR WEB ===================*/



    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when no package has that name, which
            // maps to false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    public boolean startOpenWebPage(String url) {
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(intent);
            return true;
        } catch (Exception ex) {
            // If no activity accepts the http address, the same address is tried once with https,
            // and the retry's result is returned.
            if(url.startsWith("http://")) {
                url = url.replace("http://", "https://");
                return startOpenWebPage(url);
            }
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if(ret.length()>0) {
                // The number after the last comma picks the destination: for ",3,5" lastnum is 5
                // and Pub is opened. Integer.parseInt throws NumberFormatException if that tail is
                // not a number.
                int lastnum = Integer.parseInt(ret.substring(ret.lastIndexOf(",") + 1, ret.length()));
                // Dropping the last two characters removes exactly one ",N" pair, so trail entries
                // are single digits; ",3,5" becomes ",3" and go(...,0) forwards it unchanged.
                ret = ret.substring(0, ret.length() - 2);


               // Numbers outside 1 to 6 match no branch, so the trail is shortened but this screen
               // stays open.
               if(lastnum==1)go(Can.class,0);
               else
               if(lastnum==2)go(Don.class,0);
               else
               if(lastnum==3)go(LigPal.class,0);
               else
               if(lastnum==4)go(Loto.class,0);
               else
               if(lastnum==5)go(Pub.class,0);
               else
               if(lastnum==6)go(Res.class,0);

            }else {
                // finish runs only if showInterstitial returns false.
                opc=1;
                if(showInterstitial()==false)finish();
            }

            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only add==1 extends the trail; add==0 forwards it unchanged, which back navigation relies on
     * so it does not push a number again. This screen is finished right after the start, so each
     * move replaces it rather than stacking it.
     */
    private void go(Class c,int add)
    {
        final Intent intent = new Intent(PayPal.this, c);
        Bundle mBundle = new Bundle();

        if(add==1)ret+=",5";
        mBundle.putString("i", ret);
        intent.putExtras(mBundle);
        startActivity(intent);
        finish();

    }

    private boolean showInterstitial()
    {

        return true;
    }


    private class MyWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // Returning true after loading the address on this view stops the WebView from also
            // handling the same request itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each navigation, including links followed inside the view, shows the bar again at
            // zero; onPageFinished sets 100 and hides it.
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

    }


    /**
     * Results from activities started from here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
