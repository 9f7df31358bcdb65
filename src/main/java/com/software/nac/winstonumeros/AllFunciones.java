/*
 * Drives drawer navigation, push setup, interstitial ads and two small preference-backed counters
 * for an activity. onCreate starts OneSignal and Mobile Ads, then loads one interstitial. Menu
 * taps, Back and the two ReadyListener classes store a destination code in opc. They then either
 * show the loaded ad or go to the screen at once. When the ad is dismissed or fails to show,
 * OnAdsClose reads opc and performs the deferred navigation. go and gourl both finish this
 * activity after starting the next one, and a used ad is not replaced until CargaInterticial is
 * called.
 */
package com.software.nac.winstonumeros;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;

public class AllFunciones extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private static final String TAG = "sd";
    /**
     * Null means no ad is ready; showInterstitial and OnReadyListenerInst test it to choose
     * between showing the ad and navigating now.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Code of the pending destination. It must be set before an ad is shown, because OnAdsClose
     * reads it only after the ad closes; 0 means MenuVertical.
     */
    int opc=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadInterticialAd();
    }

    /**
     * Stores valcont + 1 under "cont" in "MyPref". commit writes synchronously, so a read right
     * after it sees the new value.
     */
    void setContador(int valcont) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("cont", valcont + 1);
        editor.commit();
        Log.e("ERR INI", "GUARDA: " + valcont + "1");

    }
    /**
     * Flips the stored "pa" flag and returns the value it had before, defaulting to true.
     * Successive calls give true, false, true, and the pattern carries across restarts. Every menu
     * branch that calls it shares this one flag, and each call moves it on.
     */
    boolean isPageA() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (settings.getBoolean("pa", true)) {
            editor.putBoolean("pa", false);
            editor.commit();
            return true;
        } else {
            editor.putBoolean("pa", true);
            editor.commit();
            return false;
        }
    }
    /**
     * Increments, then returns the stored counter. With 3 stored it writes 4 and returns 4; with
     * nothing stored it reads 0, writes 1 and returns 1.
     */
    public int getContador() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        setContador(sharedPreferences.getInt("cont", 0));
        Log.e("ERR INI", "DEVUELVE: " + sharedPreferences.getInt("cont", 0));
        return sharedPreferences.getInt("cont", 0);
    }
    /**
     * Always returns 4; the value is only logged here.
     */
    public int showAdsIn() {
        Log.e("ERR INI", "CANT ADS: " + 4);
        return 4;
    }
    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An installed package has its launcher intent started in a new task; if it has no launcher
     * intent, nothing happens. Otherwise a dialog asks whether to install it, and SI passes the
     * package name on to startOpenWebPage.
     */
    private void AbrirApp(final String packagename, String name) {
        if (isPackageInstalled(packagename, getPackageManager())) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packagename);
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Loterias y Mas").setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage("Hola, que tal estas?\nLa aplicacion " + name + " no esta instalada, deseas instalarla para usarla ahora?");
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startOpenWebPage(packagename);
                }
            });
            builder.show();

        }
    }
    /**
     * Each destination that may show an ad sets opc first, then calls showInterstitial. When an ad
     * is shown, navigation waits for OnAdsClose; otherwise go runs immediately. nav_18, nav_16 and
     * nav_17 are tested by separate ifs outside the else-if chain. Returning false leaves the
     * tapped item unmarked as selected.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_18) {
            go(ConsNum.class);
        }
        if (id == R.id.nav_1) {
            opc=6;
            if (!showInterstitial()) {
                go(Loto.class);
            }

        } else if (id == R.id.nav_2) {
            opc=7;
            if (!showInterstitial()) {
                go(TablaInversos.class);
            }

        } else if (id == R.id.nav_3) {
            opc=8;
            if (!showInterstitial()) {
                go(Principal.class);
            }

        } else if (id == R.id.nav_4) {
            opc=9;
            go(Radio.class);
        } else if (id == R.id.nav_6) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.textcomp));
            startActivity(Intent.createChooser(sendIntent, "Compartir"));
        } else if (id == R.id.nav_7) {
            opc=10;
            if (!showInterstitial()) {
                go(Equivalencias.class);
            }

        } else if (id == R.id.nav_8) {
            startOpenWebPage("https://play.google.com/store/apps/details?id=com.software.nac.winstonumeros");
        } else if (id == R.id.nav_9) {
            // The isGoogle string resource picks between two sets of pages. Outside the "si" case
            // the choice alternates through isPageA.
            if (getString(R.string.isGoogle).equals("si")) gourl("http://site-one.example/buscar-los-numeros-inversos-loteria-online.php", 2);
            else{
                if(isPageA()) gourl("http://remolacha.net", 2);
                else gourl("http://google.com",2);
            }

        } else if (id == R.id.nav_11) {
            // With no braces, the inner else pairs with the isPageA test and the outer else with
            // the isGoogle test.
            if (getString(R.string.isGoogle).equals("si"))
                if(isPageA()) gourl("https://site-two.example/consultar-los-numeros-que-salieron-un-dia-como-hoy.php", 2);
                else gourl("http://site-one.example/buscar-los-numeros-que-salieron-un-dia-como-hoy-online.php", 2);
            else{
                if(isPageA()) gourl("http://remolacha.net", 2);
                else gourl("http://google.com",2);
            }

        } else if (id == R.id.nav_12) {
            go(NumerosSeleccionados.class);
        } else if (id == R.id.nav_15) {
            go(CombinarMegaChance.class);
        } else if (id == R.id.nav_13) {
            startOpenWebPage("https://play.google.com/store/apps/details?id=com.ask.loterianuevayo");
        }
        if (id == R.id.nav_16) {
            if(isPageA()) gourl("https://site-two.example/suenos-wn.php", 2);
            else gourl("http://site-one.example/numeros-suenos-wn.php", 2);
        }
        if (id == R.id.nav_17) {
            go(LigarLoto.class);
        }
        // The drawer is closed even when go or gourl has already finished the activity.
        DrawerLayout drawer2= (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer2.closeDrawer(Gravity.START);
        return false;
    }
    /**
     * Resets opc to 0, so that if an ad is shown, OnAdsClose also ends at MenuVertical.
     */
    public void eventSalir() {
        opc=0;
        if (!showInterstitial()) {
            go(MenuVertical.class);
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the default finish never runs and the user always goes through
        // eventSalir.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            opc=0;
            eventSalir();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns true only when an ad was shown; the caller must then leave navigation to OnAdsClose.
     */
    boolean showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(AllFunciones.this);
            return true;
        } else {
            return false;
        }
    }


    DrawerLayout drawer;
    /**
     * Loaded in onCreate, and again by CargaInterticial. After an ad is shown or fails,
     * showInterstitial returns false until the next load.
     */
    void loadInterticialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                OnAdsClose();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // The tap or Back that showed it waits for this, as after a close.
                                OnAdsClose();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // Leaves no ad ready, so later taps navigate at once until a new load
                        // succeeds.
                        mInterstitialAd = null;

                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                    }
                });
    }

    /**
     * Maps opc to the destination chosen before the ad: 0 is MenuVertical, 1 to 4 are the
     * ReadyListener screens and 6 to 10 the drawer screens. For 5 or any other value nothing
     * starts and this activity stays open.
     */
    public void OnAdsClose(){
        if (opc==0) go(MenuVertical.class);
        else
            if (opc==1) go(Pub.class);
            else if (opc==2) go(Res.class);
                else if (opc==3) go(Suscripcion.class);
                    else if (opc==4) go(LigPal.class);
                        else
                            if (opc==6) go(Loto.class);
                            else
                                if (opc==7) go(TablaInversos.class);
                                else if (opc==8) go(Principal.class);
                                    else if (opc==9) go(Radio.class);
                                        else if (opc==10) go(Equivalencias.class);
    }

    /**
     * Opens Pub with the address under "url" and ver under "ver" as extras, then finishes this
     * activity. Every call in this class passes ver 2.
     */
    private void gourl(String url, int ver) {
        Intent i= new Intent(this, Pub.class);
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putInt("ver", ver);
        i.putExtras(b);
        startActivity(i);
        this.finish();
    }
    public boolean startOpenWebPage(String url) {
        boolean result = false;
        if(!(url.startsWith("http://") || url.startsWith("https://"))){
            url = "http://" + url;
        }
        Uri uri= Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try {
            startActivity(intent);
            result=true;

        }catch(Exception e){
            if(url.startsWith("http://"))
            {
                url = url.replace("http://", "https://");
                result = startOpenWebPage(url);
            }}
        return result;
    }


    /**
     * Goes straight to the chosen screen with no ad. opc 6 opens a fixed chat link, and 0 falls
     * back to eventSalir, which may still show an ad.
     */
    class OnReadyListenerRew implements ButtonsListener.ReadyListener {
        public void ready(int opc) {
            AllFunciones.this.opc=opc;
            if (opc == 1)  go(Pub.class);
            if (opc == 2)  go(Res.class);
            if (opc == 3)  go(Suscripcion.class);
            if (opc == 4)  go(LigPal.class);
            if (opc == 6)
                startOpenWebPage("https://api.whatsapp.com/send?phone=15550100000");
            if (opc == 0) {
                eventSalir();
            }
        }
    }

    class OnReadyListenerInst implements ButtonsListener.ReadyListener {
        public void ready(int opc) {
            // opc is stored first so that, on the ad branches (1, 2, 4), OnAdsClose can finish the
            // navigation after the ad. 3 and 6 never show an ad.
            AllFunciones.this.opc=opc;
            if (opc == 1){ if (mInterstitialAd != null) {
                mInterstitialAd.show(AllFunciones.this);
            } else {
                go(Pub.class);
            } }
            if (opc == 2){ if (mInterstitialAd != null) {
                mInterstitialAd.show(AllFunciones.this);
            } else {
                go(Res.class);
            } }
            if (opc == 3)  go(Suscripcion.class);
            if (opc == 4){ if (mInterstitialAd != null) {
                mInterstitialAd.show(AllFunciones.this);
            } else {
                go(LigPal.class);
            } }
            if (opc == 6)
                startOpenWebPage("https://api.whatsapp.com/send?phone=15550100000");
            if (opc == 0)eventSalir();
        }
    }
    private void ready(int i) {

    }
    /**
     * Finishing after startActivity removes this screen from the back stack, so Back from the next
     * screen does not return here.
     */
    void go(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        finish();
    }
    /**
     * Needed to get a new ad after one was shown or failed, since the ad callbacks only clear
     * mInterstitialAd and never reload it.
     */
    void CargaInterticial(){
        loadInterticialAd();
    }
}
