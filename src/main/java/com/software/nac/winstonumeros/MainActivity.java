/*
 * Shows a main menu screen with three banner ads and a row of buttons, all sent to this activity's
 * single click handler. Each recognised button except Exit opens another screen through go(). go()
 * passes an "i" extra set to "1" and then finishes this activity. The "i" extra this screen
 * receives is kept in name. The Back key is routed through the Exit button, so both end the screen
 * the same way.
 */
package com.software.nac.winstonumeros;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MainActivity extends  AppCompatActivity implements View.OnClickListener   {
    /**
     * All nine buttons are registered with this activity as their click listener in onCreate, and
     * onClick tells them apart by comparing the clicked view against these fields.
     */
    Button btnLT, btnNumDay,btnMixPT, btnRes, btnYoutube, btnExit,btnRadio, btnCompartir, btnWhatApp;
    boolean isF=true;
    String name=null;
    /**
     * Set to true only on the Exit path, just before finish().
     */
    boolean isFin=false;
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        // Stays null when the screen is started without extras, as it is for a launch with no
        // bundle.
        if(extras != null){
            name = extras.getString("i");
        }


        // There are three banners, each with its own request.
        AdView mAdView3 = findViewById(R.id.adView3);
        // Each banner gets its own request object and loads on its own.
        AdRequest adRequest3 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView3.loadAd(adRequest3);

        AdView mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView2.loadAd(adRequest2);


        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView1.loadAd(adRequest1);



        // The lookups must come before the setOnClickListener calls below, which use these fields.
        btnNumDay=(Button) findViewById(R.id.btnNumDay);
        btnMixPT=(Button) findViewById(R.id.btnMixPT);
        btnRes=(Button) findViewById(R.id.btnRes);
        btnYoutube=(Button) findViewById(R.id.btnYoutube);
        btnExit=(Button) findViewById(R.id.btnExit);
        btnLT=(Button) findViewById(R.id.btnLT);
        btnRadio=(Button) findViewById(R.id.btnRadio);
        btnRadio.setOnClickListener(this);
        btnNumDay.setOnClickListener(this);
        btnMixPT.setOnClickListener(this);
        btnRes.setOnClickListener(this);
        btnYoutube.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnLT.setOnClickListener(this);
        btnCompartir=(Button) findViewById(R.id.btnCompartir);
        btnWhatApp=(Button) findViewById(R.id.btnWhatApp);
        btnWhatApp.setOnClickListener(this);
        btnCompartir.setOnClickListener(this);




    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back performs the Exit button's click, so it runs the same onClick branch (isFin set,
        // finish). Returning true consumes the key so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            btnExit.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
        // The settings item is consumed here without any action.
        if (id == R.id.action_settings)
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onClick(View v) {
        // The comparison is by reference, which works because the same Button instances were
        // registered in onCreate.
        if(v==btnLT)
        {
           go(Loto.class);
        }
        else if(v==btnNumDay)
        {   go(Pub.class);}
        else if(v==btnMixPT)
        {go(LigPal.class); }
        else if(v==btnRes)
        {  go(Res.class);
        }

        else if(v==btnYoutube)
        {go(Can.class);}
        else if(v==btnExit)
        {isFin=true;
        finish();}



    }

    /**
     * Starts the given activity with a single "i" extra and closes this menu. Every navigation
     * branch in onClick ends here.
     */
    private void go(Class next)
    { Intent intent =new Intent();
        Bundle bundle =new Bundle();
        // This is the same key onCreate reads into name, so a screen built like this one would see
        // "1".
        bundle.putString("i","1");
        intent.putExtras(bundle);
        intent.setClass(this, next);
        startActivity(intent);
        // Finishing after startActivity keeps this menu from staying beneath the launched screen.
        finish();}



}
