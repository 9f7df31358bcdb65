/*
 * Shows the result of a finished match from intent extras: the winner's name and grouped points,
 * plus the loser's name and points. A comma in the loser text hides the loser rows, and the "l"
 * flag controls whether tvLiza is shown. Two banners are loaded, and an interstitial load starts
 * in onCreate. Pressing SI shows that interstitial if one is ready and moves on only after it is
 * dismissed or fails to show. Otherwise SI moves on at once, to EquipoMultiple when multiple is 1
 * or to NotasDobles in any other case. Pressing NO returns to Principal, and the back key is
 * swallowed.
 */
package com.software.nac.winstonumeros;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class GanadorDoble extends AppCompatActivity implements View.OnClickListener {


    Button btnSI;
    Button btnNO;

    private static final String TAG = "sd";
    private InterstitialAd mInterstitialAd;

    /**
     * Winner points; m picks the next screen (1 means EquipoMultiple), and pp holds the loser's
     * points.
     */
    int p;
    int multiple;
    int pp;


    String equipo;
    String ep;
    boolean liza;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Groups thousands with the default locale's separator, so 1234567 becomes "1,234,567" in an
     * English locale.
     */
    DecimalFormat dfEnt = new DecimalFormat("#,###,###,###");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganador_doble);

        // Each getter falls back to its default when its key is missing, such as "ep" for the
        // loser text or 0 for the points.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            equipo = bundle.getString("e","Equipo Desconocido");
            p = bundle.getInt("p", 0);
            multiple = bundle.getInt("m", 0);
            liza = bundle.getBoolean("l",false);
            ep=bundle.getString("ep","ep");
            pp=bundle.getInt("pp",0);
        }

        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest
        .Builder().setRequestAgent("android_studio:ad_template").build();
        adView2.loadAd(adRequest2);


        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest
        .Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);


        TextView tvequipo = (TextView)findViewById(R.id.tvequipo);
        TextView tvLiza = (TextView)findViewById(R.id.tvLiza);
        TextView tvpuntos = (TextView)findViewById(R.id.tvpuntos);

        TextView tvperdedor = (TextView)findViewById(R.id.tvperdedor);
        TextView tvpuntosp = (TextView)findViewById(R.id.tvpuntosp);

        TextView tve1 = (TextView)findViewById(R.id.tve1);
        TextView tve2 = (TextView)findViewById(R.id.tve2);
        // A comma in the loser text, as in "A,B", hides both labels and the loser points and
        // shrinks the winner text to 16.
        if (ep.indexOf(",")>-1) {
            tve1.setVisibility(View.GONE);
            tve2.setVisibility(View.GONE);
            tvpuntosp.setVisibility(View.GONE);
            tvequipo.setTextSize(16);
        }
        // Concatenating with "" converts the int to text for setText.
        tvpuntosp.setText(""+pp);
        tvperdedor.setText(""+ep);
        tvequipo.setText(""+equipo);
        tvpuntos.setText(getNumEnt(p));

        // The extra "l" defaults to false, so tvLiza is hidden unless the sender sets it.
        if (!liza)
            tvLiza.setVisibility(View.GONE);

        // The completion callback is empty, so nothing on this screen waits for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loading starts as the screen opens so an ad may be ready by the time SI is pressed; if
        // it is not, SI navigates directly.
        loadInterticialAd();

        btnSI =  (Button) findViewById(R.id.btnSI);
        btnSI.setOnClickListener(this);

        btnNO = (Button) findViewById(R.id.btnNO);
        btnNO.setOnClickListener(this);
    }

    /**
     * Fills mInterstitialAd asynchronously and attaches the callbacks that take over SI's
     * navigation once the ad is shown.
     */
    void loadInterticialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Storing the loaded ad is what lets showInterstitial() return true.
                        mInterstitialAd = interstitialAd;

                        Log.i(TAG, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitialAd = null;

                                Log.d("TAG", "The ad was dismissed.");

                                // The same destination rule as in onClick, applied once the user
                                // closes the ad.
                                if (multiple==1)
                                    go(EquipoMultiple.class,"","",0);
                                else
                                    go(NotasDobles.class,"","",0);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;

                                Log.d("TAG", "The ad failed to show.");
                                // SI left the navigation to the ad, so it happens here instead.
                                if (multiple==1)
                                    go(EquipoMultiple.class,"","",0);
                                else
                                    go(NotasDobles.class,"","",0);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.

                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // With no ad, showInterstitial() returns false and SI navigates without
                        // waiting.
                        mInterstitialAd = null;

                        String error =
                                String.format("domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

                    }
                });
    }

    /**
     * Formats points with dfEnt, for example 2500 as "2,500".
     */
    String getNumEnt(int num){
        return dfEnt.format(num);
    }


    @Override
    public void onClick(View v) {

        if (v==btnSI) {
            boolean resul = showInterstitial();
            // When the ad is shown, navigation is left to the dismiss or failed-to-show callbacks,
            // so it is not done twice.
            if (!resul)
                if (multiple==1)
                    go(EquipoMultiple.class,"","",0);
                else
                    go(NotasDobles.class,"","",0);
        }

        if (v==btnNO) {
            go(Principal.class,"","",0);
        }

    }

    /**
     * Returns true only if a loaded ad was handed to show(); the caller then must not navigate.
     */
    private boolean  showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(GanadorDoble.this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK means the screen can only be left through SI or NO.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every call on this screen passes empty names and 0 points; finish() removes this screen so
     * back cannot return to it.
     */
    private void go(Class clase, String eqp1, String eqp2, Integer points)
    {
        Intent intent = new Intent(GanadorDoble.this,clase );
        Bundle b = new Bundle();
        b.putString("e1", eqp1);
        b.putString("e2", eqp2);
        b.putInt("p",points);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ganador_doble, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
