/*
 * Shows one screen of draw results for a chosen date. Twenty results pages are fetched with Jsoup
 * on a background thread, and three scores plus a date badge are pulled from each into twenty rows
 * of TextViews on the UI thread. The selected date lives in myCalendario2021. It starts as today
 * and is changed by the date picker. A swipe, the first start and a new pick all route through
 * verificarConexion, which checks the network and then starts both the text load and the Picasso
 * logo loads. Row backgrounds depend on whether the chosen date is today and whether each row's
 * badge matches it. The activity also loads a banner ad and leaves through go overloads that pass
 * the string ret forward in the extra "i" and finish this activity.
 */
package com.software.nac.winstonumeros;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Inherits from AllFunciones the drawer field, mInterstitialAd, getContador, showAdsIn,
 * CargaInterticial, isPageA and a one-argument go, none of which are declared here. Because
 * setNavigationItemSelectedListener(this) compiles, AllFunciones must also supply the drawer item
 * listener. Res itself is the click listener for btnNYWin and btnPick.
 */
public class Res extends AllFunciones
        implements View.OnClickListener
{
    /**
     * Twenty rows of four views each, one row per results page fetched in extraeTextoWeb. The
     * three numbered fields take scores 0, 1 and 2 of that page and the fecha field takes its
     * first date badge; the suertenoche row is the exception and reads a later block. Adding a row
     * means adding fields here, findViewById calls in onCreate, a request, a setText group and
     * lines in both background branches.
     */
    TextView rgm1, rgm2, rgm3, fechaGanamas;
    TextView rnacional1, rnacional12, rnacional13, fechaNacional;
    TextView rleidsa1, rleidsa2, rleidsa3, fechaLeidsa;
    TextView rreal1, rreal2, rreal3, fechaReal;
    TextView rloteca1, rloteca2, rloteca3, fechaLoteca;
    TextView rnyd1, rnyd2, rnyd3, fechaNewyordia;
    TextView rnyn1, rnyn2, rnyn3, fechaNewyorNoche;
    TextView rPrimera1, rPrimera2, rPrimera3, fechaPrimera;
    TextView rFloridaDia1, rFloridaDia2, rFloridaDia3, fechaFloridaDia;
    TextView rFloridaNoche1, rFloridaNoche2, rFloridaNoche3, fechaFloridaNoche;
    TextView rLauerte1, rLauerte2, rLauerte3, fechaLauerte;
    TextView rLoteDom1, rLoteDom2, rLoteDom3, fechaLoteDom;
    TextView rKinglottery12301, rKinglottery12302, rKinglottery12303, fechaKinglottery1230;
    TextView rKinglottery7301, rKinglottery7302, rKinglottery7303, fechaKinglottery730;
    TextView rAnguila10pm1, rAnguila10pm2, rAnguila10pm3, fechaAnguila10pm;
    TextView rAnguila1pm1, rAnguila1pm2, rAnguila1pm3, fechaAnguila1pm;
    TextView rAnguila5pm1, rAnguila5pm2, rAnguila5pm3, fechaAnguila5pm;
    TextView rAnguila9pm1, rAnguila9pm2, rAnguila9pm3, fechaAnguila9pm;
    TextView rprimeranoche1,rprimeranoche2, rprimeranoche3, fechafprimeranoche;
    TextView rsuertenoche1,rsuertenoche2, rsuertenoche3, fechafSuertenoche;
    /**
     * Header label showing the selected date as FECHA followed by the dd-MM-yyyy string; only
     * fechaInicial writes it.
     */
    TextView cajafechar1;
    SwipeRefreshLayout swipeToRefreshx;
    /**
     * Bound in onCreate to the view whose id is progressBar5. It is the bar MyWebViewClient
     * drives, not the field named progressBar5 below.
     */
    ProgressBar pbar;
    /**
     * Selected results date, shared between the UI thread, which changes it in date2021, and each
     * load thread, which formats it once at the start of its run to build the date parameter and
     * the comparison string.
     */
    private Calendar myCalendario2021;
    /**
     * Bound to the view with id progressBar2. It is shown when a results load begins and hidden
     * when the load ends, when it fails, or when no network is found.
     */
    ProgressBar progressBar5;
    /**
     * Receives a page in onCreate only when isGoogle is not si. In that case isPageA() chooses
     * between two fixed addresses.
     */
    NestedWebView customWebView;
    LinearLayout lydowmmenu;

    /**
     * Each opens VerPremios on a different page through go(Class, String).
     */
    Button btnNYWin, btnPick;

    boolean isSa = false;

    int opc; // 0 onCreate, 1 onKeyDown
    /**
     * Carried forward to the next activity in the extra "i". It starts empty and takes the
     * launching intent's "i" when that intent has extras. If those extras lack that key,
     * Bundle.getString returns null and ret becomes null.
     */
    String ret = "";
    /**
     * Binds every view, wires the drawer and swipe refresh, and starts the first load through
     * refreshApp. cajafechar1 and progressBar5 must be bound before refreshApp runs, because
     * fechaInicial writes the label at once and the no-network path hides the bar at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_res);
        this.drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, this.drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        ButtonsListener buttonsListener = new ButtonsListener(this,new OnReadyListenerRew());
        buttonsListener.setSelected(2);
        Intent intent = getIntent();
        // Only the "i" entry of the extras is used. getExtras returns null when the intent carries
        // none, which leaves ret as the empty string.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            ret = extras.getString("i");
        }
        pbar = findViewById(R.id.progressBar5);
        swipeToRefreshx = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        // Starts at the current moment, so the first load asks for today's results.
        myCalendario2021 = Calendar.getInstance();

        progressBar5 = (ProgressBar) findViewById(R.id.progressBar2);
        // Made visible before any request so the bar covers the first load that refreshApp starts
        // below.
        progressBar5.setVisibility(View.VISIBLE); //To show ProgressBar
        opc = 0;
        // Each id must exist in activity_res. A missing one leaves its field null, and the later
        // setText in the UI runnable then throws a NullPointerException.
        rgm1 = (TextView) findViewById(R.id.rgm1);
        rgm2 = (TextView) findViewById(R.id.rgm2);
        rgm3 = (TextView) findViewById(R.id.rgm3);
        fechaGanamas = (TextView) findViewById(R.id.fechaGanamas);
        rnacional1 = (TextView) findViewById(R.id.rnacional1);
        rnacional12 = (TextView) findViewById(R.id.rnacional12);
        rnacional13 = (TextView) findViewById(R.id.rnacional13);
        fechaNacional = (TextView) findViewById(R.id.fechaNacional);
        rleidsa1 = (TextView) findViewById(R.id.rleidsa1);
        rleidsa2 = (TextView) findViewById(R.id.rleidsa2);
        rleidsa3 = (TextView) findViewById(R.id.rleidsa3);
        fechaLeidsa = (TextView) findViewById(R.id.fechaLeidsa);
        rreal1 = (TextView) findViewById(R.id.rreal1);
        rreal2 = (TextView) findViewById(R.id.rreal2);
        rreal3 = (TextView) findViewById(R.id.rreal3);
        fechaReal = (TextView) findViewById(R.id.fechaReal);
        rloteca1 = (TextView) findViewById(R.id.rloteca1);
        rloteca2 = (TextView) findViewById(R.id.rloteca2);
        rloteca3 = (TextView) findViewById(R.id.rloteca3);
        fechaLoteca = (TextView) findViewById(R.id.fechaLoteca);
        rnyd1 = (TextView) findViewById(R.id.rnyd1);
        rnyd2 = (TextView) findViewById(R.id.rnyd2);
        rnyd3 = (TextView) findViewById(R.id.rnyd3);
        fechaNewyordia = (TextView) findViewById(R.id.fechaNewyordia);
        rnyn1 = (TextView) findViewById(R.id.rnyn1);
        rnyn2 = (TextView) findViewById(R.id.rnyn2);
        rnyn3 = (TextView) findViewById(R.id.rnyn3);
        fechaNewyorNoche = (TextView) findViewById(R.id.fechaNewyorNoche);
        rPrimera1 = (TextView) findViewById(R.id.rPrimera1);
        rPrimera2 = (TextView) findViewById(R.id.rPrimera2);
        rPrimera3 = (TextView) findViewById(R.id.rPrimera3);
        fechaPrimera = (TextView)findViewById(R.id.fechaPrimera);
        rFloridaDia1 = (TextView) findViewById(R.id.rFloridaDia1);
        rFloridaDia2 = (TextView) findViewById(R.id.rFloridaDia2);
        rFloridaDia3 = (TextView) findViewById(R.id.rFloridaDia3);
        fechaFloridaDia = (TextView)findViewById(R.id.fechaFloridaDia);
        rFloridaNoche1 = (TextView) findViewById(R.id.rFloridaNoche1);
        rFloridaNoche2 = (TextView) findViewById(R.id.rFloridaNoche2);
        rFloridaNoche3 = (TextView) findViewById(R.id.rFloridaNoche3);
        fechaFloridaNoche  = (TextView)findViewById(R.id.fechaFloridaNoche);

        rLauerte1 = (TextView) findViewById(R.id.rLauerte1);
        rLauerte2 = (TextView) findViewById(R.id.rLauerte2);
        rLauerte3 = (TextView) findViewById(R.id.rLauerte3);
        fechaLauerte = (TextView) findViewById(R.id.fechaLauerte);
        rLoteDom1 = (TextView) findViewById(R.id.rLoteDom1);
        rLoteDom2 = (TextView) findViewById(R.id.rLoteDom2);
        rLoteDom3 = (TextView)findViewById(R.id.rLoteDom3);
        fechaLoteDom= (TextView)findViewById(R.id.fechaLoteDom);
        rKinglottery12301 = (TextView) findViewById(R.id.rKinglottery12301);
        rKinglottery12302 = (TextView) findViewById(R.id.rKinglottery12302);
        rKinglottery12303 = (TextView) findViewById(R.id.rKinglottery12303);
        fechaKinglottery1230 = (TextView)findViewById(R.id.fechaKinglottery1230);
        rKinglottery7301 = (TextView) findViewById(R.id.rKinglottery7301);
        rKinglottery7302 = (TextView) findViewById(R.id.rKinglottery7302);
        rKinglottery7303 = (TextView)findViewById(R.id.rKinglottery7303);
        fechaKinglottery730 = (TextView)findViewById(R.id.fechaKinglottery730);

        rAnguila10pm1 = (TextView)findViewById(R.id.rAnguila10pm1);
        rAnguila10pm2 = (TextView)findViewById(R.id.rAnguila10pm2);
        rAnguila10pm3 = (TextView)findViewById(R.id.rAnguila10pm3);
        fechaAnguila10pm = (TextView)findViewById(R.id.fechaAnguila10pm);
        rAnguila1pm1 = (TextView)findViewById(R.id.rAnguila1pm1);
        rAnguila1pm2 = (TextView)findViewById(R.id.rAnguila1pm2);
        rAnguila1pm3 = (TextView)findViewById(R.id.rAnguila1pm3);
        fechaAnguila1pm = (TextView)findViewById(R.id.fechaAnguila1pm);
        rAnguila5pm1 = (TextView)findViewById(R.id.rAnguila5pm1);
        rAnguila5pm2 = (TextView)findViewById(R.id.rAnguila5pm2);
        rAnguila5pm3 = (TextView)findViewById(R.id.rAnguila5pm3);
        fechaAnguila5pm = (TextView)findViewById(R.id.fechaAnguila5pm);
        rAnguila9pm1 = (TextView)findViewById(R.id.rAnguila9pm1);
        rAnguila9pm2 = (TextView)findViewById(R.id.rAnguila9pm2);
        rAnguila9pm3 = (TextView)findViewById(R.id.rAnguila9pm3);

        // These six lookups use ids spelled with a capital P or S while the fields start in lower
        // case. The load code only ever uses the field names.
        rprimeranoche1 = (TextView) findViewById(R.id.rPrimeranoche1);
        rprimeranoche2 = (TextView) findViewById(R.id.rPrimeranoche2);
        rprimeranoche3 = (TextView) findViewById(R.id.rPrimeranoche3);
        rsuertenoche1 = (TextView)findViewById(R.id.rSuertenoche1);
        rsuertenoche2 = (TextView)findViewById(R.id.rSuertenoche2);
        rsuertenoche3 = (TextView)findViewById(R.id.rSuertenoche3);
        fechafSuertenoche = (TextView)findViewById(R.id.fechaSuertenoche);
        fechafprimeranoche = (TextView)findViewById(R.id.fechaPrimeranoche);
        fechaAnguila9pm = (TextView)findViewById(R.id.fechaAnguila9pm);



        // Must be bound before refreshApp, because fechaInicial writes to it synchronously.
        cajafechar1 = (TextView)findViewById(R.id.cajaFechaR);



        // This listener lasts only until refreshApp runs below and sets another one. A
        // SwipeRefreshLayout keeps a single refresh listener, so only the later one, which also
        // shows progressBar5, ever fires.
        swipeToRefreshx.setOnRefreshListener(() -> {
            verificarConexion();
            swipeToRefreshx.setRefreshing(false);
        });

        // Writes the date label and starts the first load, for today's date.
        refreshApp();

        AdView adView2= findViewById(R.id.adView2);
        // The banner in adView2 is requested every time this screen is created.
        adView2.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
        AdView adView = findViewById(R.id.adView1);
        // The second banner view is taken out of the layout with GONE and no ad is requested for
        // it.
        adView.setVisibility(View.GONE);
        // Both values come from AllFunciones. CargaInterticial runs only when getContador() is at
        // least showAdsIn(); for example, 3 against a threshold of 3 runs it and 2 does not.
        if(getContador() >= showAdsIn()){
            CargaInterticial();
        }
        LinearLayout lydow = findViewById(R.id.lydown);
        LinearLayout lyup = findViewById(R.id.lyup);
        lydowmmenu = findViewById(R.id.lydowmmenu);
        customWebView = findViewById(R.id.customWebView);
        // The string resource isGoogle selects the path. For si only goPage's stored counter
        // advances and nothing is loaded into customWebView here. For any other value isPageA()
        // picks one of two fixed addresses to load.
        if(getString(R.string.isGoogle).equals("si")) {
            goPage();
        } else {
            boolean isPageA = isPageA();
            if(isPageA){
                customWebView.loadUrl("http://remolacha.net");
            } else {
                customWebView.loadUrl("http://google.com");
            }
        }
        // Both buttons route through onClick in this class, which tells them apart by identity.
        btnNYWin = findViewById(R.id.btnNYWin);
        btnPick  = findViewById(R.id.btnPick);
        btnNYWin.setOnClickListener(this);
        btnPick.setOnClickListener(this);

        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChange(WebView view, int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     * Shows the selected date and starts a load through fechaInicial. It then installs the refresh
     * listener that stays in place for the rest of the activity.
     */
    private void refreshApp() {
        fechaInicial(myCalendario2021);
        swipeToRefreshx.setOnRefreshListener(() -> {
            // The bar is shown before verificarConexion. On the no-network path verificarConexion
            // hides it again straight away, so it only flashes.
            progressBar5.setVisibility(View.VISIBLE);
            verificarConexion();
            // Ends the swipe spinner at once, since the load runs on its own thread. progressBar5
            // stays up until that thread reports back.
            swipeToRefreshx.setRefreshing(false);
        });
    }

    /**
     * Gate for every load. With a connected active network it starts both the text load and the
     * logo load, which run independently. Without one it hides progressBar5 and shows a dialog
     * that only its confirm button closes.
     */
    private void verificarConexion() {
        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that like a disconnected one.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            Toast.makeText(this, "Cargando Resultados De Hoy", Toast.LENGTH_SHORT).show();
            // extraeTextoWeb returns right after starting its thread, so mostrarImagenes runs
            // without waiting for the results text.
            extraeTextoWeb();
            mostrarImagenes();

        } else {
            // Hidden here because no load thread will start that could hide it later.
            progressBar5.setVisibility(View.GONE);

            // Inflated without a parent; the builder takes the view as the dialog's whole content.
            View view1 = View.inflate(this, R.layout.dialog_view, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view1);

            final AlertDialog dialog = builder.create();
            dialog.show();
            // The window exists once show() has run. Making its background transparent lets the
            // custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back presses and outside touches do not close it, so btn_confirm is the only way
            // out.
            dialog.setCancelable(false);

            view1.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        }
    }
    /**
     * Loads a logo into each row's ImageView with Picasso, which fetches asynchronously. A failed
     * download shows the launcher icon instead. fit() waits until the view has been measured and
     * scales the image to it, and centerInside keeps the whole image visible. This runs on every
     * successful connection check, so each refresh requests the logos again, and Picasso may serve
     * them from its cache.
     */
    public void mostrarImagenes(){

        ImageView ganamas = (ImageView) findViewById(R.id.ganamas);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/gana-mas-loteria-nacional.png").error(R.mipmap.ic_launcher).fit().centerInside().into(ganamas);
        // Clearing the tint list lets the logo show in its own colours rather than any tint the
        // layout set on the ImageView. Every logo below does the same.
        ImageViewCompat.setImageTintList(ganamas, null);


        ImageView imgNacional1 = (ImageView) findViewById(R.id.nacional1img);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/loteria-nacional.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgNacional1);
        // Only this ImageView also has its colour filter cleared.
        imgNacional1.clearColorFilter();
        ImageViewCompat.setImageTintList(imgNacional1, null);

        ImageView imgLeisda = (ImageView) findViewById(R.id.imgLeidsa);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/quiniela-leidsa.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgLeisda);
        ImageViewCompat.setImageTintList(imgLeisda, null);

        ImageView imgreal = (ImageView) findViewById(R.id.imgreal);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/quiniela-real.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgreal);
        ImageViewCompat.setImageTintList(imgreal, null);

        ImageView imgloteca = (ImageView) findViewById(R.id.imgloteca);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/quiniela-loteka.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgloteca);
        ImageViewCompat.setImageTintList(imgloteca, null);

        ImageView imgnyd = (ImageView) findViewById(R.id.imgnyd);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/loteria-new-york-tarde.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgnyd);
        ImageViewCompat.setImageTintList(imgnyd, null);

        ImageView imgnyn = (ImageView) findViewById(R.id.imgnyn);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/loteria-new-york-noche.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgnyn);
        ImageViewCompat.setImageTintList(imgnyn, null);

        ImageView imgprimera = (ImageView) findViewById(R.id.imgPrimera);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/la-primera.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgprimera);
        ImageViewCompat.setImageTintList(imgprimera, null);

        ImageView imgflodiad = (ImageView) findViewById(R.id.imgFloridaDia);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/loteria-florida-dia.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgflodiad);
        ImageViewCompat.setImageTintList(imgflodiad, null);

        ImageView imgflonoc = (ImageView) findViewById(R.id.imgFloridaNoche);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/loteria-florida-noche.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imgflonoc);
        ImageViewCompat.setImageTintList(imgflonoc, null);

        ImageView imLauerte = (ImageView) findViewById(R.id.imgLauerte);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/la-suerte-dominicana.png").error(R.mipmap.ic_launcher).fit().centerInside().into(imLauerte);
        ImageViewCompat.setImageTintList(imLauerte, null);

        ImageView Imlotedo = (ImageView) findViewById(R.id.imgLoteDom);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/quiniela-lotedom.png").error(R.mipmap.ic_launcher).fit().centerInside().into(Imlotedo);
        ImageViewCompat.setImageTintList(Imlotedo, null);

        ImageView Imgking1230 = (ImageView) findViewById(R.id.imgKinglottery1230);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/quiniela-king-lottery-dia.png").error(R.mipmap.ic_launcher).fit().centerInside().into(Imgking1230);
        ImageViewCompat.setImageTintList(Imgking1230, null);

        ImageView kinglotte730 = (ImageView) findViewById(R.id.imgKinglottery730);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/quiniela-king-lottery-dia.png").error(R.mipmap.ic_launcher).fit().centerInside().into(kinglotte730);
        ImageViewCompat.setImageTintList(kinglotte730, null);


        ImageView anguila10 = (ImageView) findViewById(R.id.imgAnguila10pm);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/anguila-10-am.png").error(R.mipmap.ic_launcher).fit().centerInside().into(anguila10);
        ImageViewCompat.setImageTintList(anguila10, null);

        ImageView anguila1pm = (ImageView) findViewById(R.id.imgAnguila1pm);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/anguila-10-am.png").error(R.mipmap.ic_launcher).fit().centerInside().into(anguila1pm);
        ImageViewCompat.setImageTintList(anguila1pm, null);

        ImageView anguila5pm = (ImageView) findViewById(R.id.imgAnguila5pm);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/anguila-10-am.png").error(R.mipmap.ic_launcher).fit().centerInside().into(anguila5pm);
        ImageViewCompat.setImageTintList(anguila5pm, null);

        ImageView anguila9pm = (ImageView) findViewById(R.id.imgAnguila9pm);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/anguila-10-am.png").error(R.mipmap.ic_launcher).fit().centerInside().into(anguila9pm);
        ImageViewCompat.setImageTintList(anguila9pm, null);

        ImageView anprimera = (ImageView) findViewById(R.id.imgPrimeranoche);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/la-primera.png").error(R.mipmap.ic_launcher).fit().centerInside().into(anprimera);
        ImageViewCompat.setImageTintList(anprimera, null);

        ImageView suerte = (ImageView) findViewById(R.id.imgSuertenoche);
        Picasso.get().load("https://cdn-lottery.kiskoo.com/loterias-dominicanas/la-suerte-dominicana.png").error(R.mipmap.ic_launcher).fit().centerInside().into(suerte);
        ImageViewCompat.setImageTintList(suerte, null);

    }

    /**
     * Runs when the user confirms a date in the picker. DatePickerDialog reports months from 0,
     * the same scale Calendar.MONTH uses, so the values go in unchanged. Only the date parts of
     * myCalendario2021 change and its time of day is kept.
     */
    DatePickerDialog.OnDateSetListener date2021 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            myCalendario2021.set(Calendar.YEAR, year);
            myCalendario2021.set(Calendar.MONTH, month);
            myCalendario2021.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Shows the bar and reloads for the new date directly through verificarConexion,
            // without passing through fechaInicial.
            progressBar5.setVisibility(View.VISIBLE);
            verificarConexion();
        }
    };

    /**
     * Opens a picker preset to the currently selected date. Confirming a date there goes through
     * date2021.
     */
    public void btncalendar(View view){
        new DatePickerDialog(this, date2021, myCalendario2021.get(Calendar.YEAR), myCalendario2021.get(Calendar.MONTH), myCalendario2021.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Fetches the twenty results pages one after another on a new thread, then posts a single
     * runnable that fills every row at once, so nothing on screen changes until all requests have
     * finished. Each call starts a fresh thread and nothing stops an earlier one. Two quick
     * refreshes therefore run two loads, and whichever posts its runnable last decides the values
     * shown.
     */
    public void extraeTextoWeb() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The pattern gives a zero-padded day and month and a four-digit year; day 7
                    // of month 2 starts as 07-02- followed by the year. The same string is sent as
                    // the date parameter and later compared with each page's date badge.
                    SimpleDateFormat fecha2 = new SimpleDateFormat("dd-MM-yyyy");
                    // Today and the selected day in that format. When the two are equal the load
                    // is for today and the highlight branch below applies.
                    String hoy2 = fecha2.format(Calendar.getInstance().getTime());
                    String fechavar = fecha2.format(myCalendario2021.getTime());
                    // A page that does not answer within 30 seconds throws. If any single request
                    // throws IOException, nothing on screen is updated; the progress bar is hidden
                    // and a message says so.
                    final Document doggy = Jsoup.connect("https://www.conectate.com.do/loterias/nacional/gana-mas?date="+fechavar).timeout(30000).get();
                    // A page with fewer than three elements of class "score" or no date badge,
                    // such as a date whose draw is not posted yet, leaves the missing ones empty.
                    final Elements quinielagm = doggy.getElementsByClass("score");
                    // A class string with a space matches elements carrying both session-date and
                    // session-badge. Each page uses only its first match, except the last page.
                    final Elements quinielafgm = doggy.getElementsByClass("session-date session-badge");


                    // Each following request repeats the same pattern for another page with the
                    // same date parameter. With twenty sequential requests allowed up to 30
                    // seconds each, a slow server can hold this thread for up to 600 seconds
                    // before the screen updates.
                    final Document doggy1 = Jsoup.connect("https://www.conectate.com.do/loterias/nacional/quiniela?date="+fechavar).timeout(30000).get();
                    final Elements quinielaNacional = doggy1.getElementsByClass("score");
                    final Elements quinielafNacional = doggy1.getElementsByClass("session-date session-badge");

                    final Document doggy2 = Jsoup.connect("https://www.conectate.com.do/loterias/leidsa/quiniela-pale?date="+fechavar).timeout(30000).get();
                    final Elements quinielaLeidsa = doggy2.getElementsByClass("score");
                    final Elements quinielafLeidsa = doggy2.getElementsByClass("session-date session-badge");

                    final Document doggy3 = Jsoup.connect("https://www.conectate.com.do/loterias/loto-real/quiniela?date="+fechavar).timeout(30000).get();
                    final Elements quinielaReal = doggy3.getElementsByClass("score");
                    final Elements quinielafReal = doggy3.getElementsByClass("session-date session-badge");

                    final Document doggy4 = Jsoup.connect("https://www.conectate.com.do/loterias/loteka/quiniela-mega-decenas?date="+fechavar).timeout(30000).get();
                    final Elements quinielaLoteka = doggy4.getElementsByClass("score");
                    final Elements quinielafLoteka = doggy4.getElementsByClass("session-date session-badge");

                    final Document doggy5 = Jsoup.connect("https://www.conectate.com.do/loterias/americanas/new-york-medio-dia?date="+fechavar).timeout(30000).get();
                    final Elements quinielaNewyorkdia = doggy5.getElementsByClass("score");
                    final Elements quinielafNewyorkdia = doggy5.getElementsByClass("session-date session-badge");

                    final Document doggy6 = Jsoup.connect("https://www.conectate.com.do/loterias/americanas/new-york-noche?date="+fechavar).timeout(30000).get();
                    final Elements quinielaNewyorkNoche = doggy6.getElementsByClass("score");
                    final Elements quinielaNewyorkNoches = doggy6.getElementsByClass("session-date session-badge");

                    final Document doggyPrimeradia = Jsoup.connect("https://www.conectate.com.do/loterias/la-primera/quiniela-medio-dia?date="+fechavar).timeout(30000).get();
                    final Elements quinielaPrimeradia = doggyPrimeradia.getElementsByClass("score");
                    final Elements quinielaPrimeradias = doggyPrimeradia.getElementsByClass("session-date session-badge");

                    final Document doggyFloridadia = Jsoup.connect("https://www.conectate.com.do/loterias/americanas/florida-dia?date="+fechavar).timeout(30000).get();
                    final Elements quinielafFloridadia = doggyFloridadia.getElementsByClass("score");
                    final Elements quinielafFloridadias = doggyFloridadia.getElementsByClass("session-date session-badge");

                    final Document doggyFloridaNoche = Jsoup.connect("https://www.conectate.com.do/loterias/americanas/florida-noche?date="+fechavar).timeout(30000).get();
                    final Elements quinielafFloridaNoche = doggyFloridaNoche.getElementsByClass("score");
                    final Elements quinielafFloridaNoches = doggyFloridaNoche.getElementsByClass("session-date session-badge");

                    final Document doggyLauerte = Jsoup.connect("https://www.conectate.com.do/loterias/la-suerte-dominicana/quiniela?date="+fechavar).timeout(30000).get();
                    final Elements quinielaLauerte = doggyLauerte.getElementsByClass("score");
                    final Elements quinielaLauertes = doggyLauerte.getElementsByClass("session-date session-badge");

                    final Document doggyLoteDom = Jsoup.connect("https://www.conectate.com.do/loterias/lotedom/quiniela?date="+fechavar).timeout(30000).get();
                    final Elements quinielaLoteDom = doggyLoteDom.getElementsByClass("score");
                    final Elements quinielaLoteDoms = doggyLoteDom.getElementsByClass("session-date session-badge");

                    final Document doggyKingDia = Jsoup.connect("https://www.conectate.com.do/loterias/king-lottery/quiniela-dia?date="+fechavar).timeout(30000).get();
                    final Elements quinielaKingDia = doggyKingDia.getElementsByClass("score");
                    final Elements quinielaKingDias = doggyKingDia.getElementsByClass("session-date session-badge");

                    final Document doggyKingNoche = Jsoup.connect("https://www.conectate.com.do/loterias/king-lottery/quiniela-noche?date="+fechavar).timeout(30000).get();
                    final Elements quinielaKingNoche = doggyKingNoche.getElementsByClass("score");
                    final Elements quinielaKingNoches = doggyKingNoche.getElementsByClass("session-date session-badge");

                    final Document doggyAnguila10am = Jsoup.connect("https://www.conectate.com.do/loterias/anguilla/anguila-10-am?date="+fechavar).timeout(30000).get();
                    final Elements quinielaAnguila10 = doggyAnguila10am.getElementsByClass("score");
                    final Elements quinielaAnguila10s = doggyAnguila10am.getElementsByClass("session-date session-badge");

                    final Document doggyAnguila1pm = Jsoup.connect("https://www.conectate.com.do/loterias/anguilla/anguila-12-pm?date="+fechavar).timeout(30000).get();
                    final Elements quinielaAnguila1 = doggyAnguila1pm.getElementsByClass("score");
                    final Elements quinielaAnguila1s = doggyAnguila1pm.getElementsByClass("session-date session-badge");

                    final Document doggyAnguila5 = Jsoup.connect("https://www.conectate.com.do/loterias/anguilla/anguila-5-pm?date="+fechavar).timeout(30000).get();
                    final Elements quinielaAnguila5 = doggyAnguila5.getElementsByClass("score");
                    final Elements quinielaAnguila5s = doggyAnguila5.getElementsByClass("session-date session-badge");

                    final Document doggyAnguila9 = Jsoup.connect("https://www.conectate.com.do/loterias/anguilla/anguila-9-pm?date="+fechavar).timeout(30000).get();
                    final Elements quinielaAnguila9 = doggyAnguila9.getElementsByClass("score");
                    final Elements quinielaAnguila9s = doggyAnguila9.getElementsByClass("session-date session-badge");

                    final Document doggyPrimeraN = Jsoup.connect("https://www.conectate.com.do/loterias/la-primera/quiniela-noche?date="+fechavar).timeout(30000).get();
                    final Elements quinielaPrimeraN = doggyPrimeraN.getElementsByClass("score");
                    final Elements quinielaPrimeraNs = doggyPrimeraN.getElementsByClass("session-date session-badge");

                    final Document doggySuerteN = Jsoup.connect("https://www.conectate.com.do/loterias/la-suerte-dominicana?date="+fechavar).timeout(30000).get();
                    final Elements quinielaSuerteN = doggySuerteN.getElementsByClass("score");
                    final Elements quinielaSuerteNs = doggySuerteN.getElementsByClass("session-date session-badge");


                    // Views may only be changed on the main thread. The Elements and date strings
                    // are final locals so this runnable can read them after the request code has
                    // finished.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Positions 0, 1 and 2 of the page's score list fill the first, second
                            // and third cell, in page order.
                            rgm1.setText(quinielagm.eq(0).text());
                            rgm2.setText(quinielagm.eq(1).text());
                            rgm3.setText(quinielagm.eq(2).text());
                            // The raw badge text is kept apart from the label so the comparison
                            // below sees it without the Fecha prefix. With no badge the label
                            // reads just Fecha and a space.
                            String fechaGanamaz= quinielafgm.eq(0).text();
                            fechaGanamas.setText("Fecha "+fechaGanamaz);

                            rnacional1.setText(quinielaNacional.eq(0).text());
                            rnacional12.setText(quinielaNacional.eq(1).text());
                            rnacional13.setText(quinielaNacional.eq(2).text());
                            String fechaNacionalz = quinielafNacional.eq(0).text();
                            fechaNacional.setText("Fecha "+fechaNacionalz);

                            rleidsa1.setText(quinielaLeidsa.eq(0).text());
                            rleidsa2.setText(quinielaLeidsa.eq(1).text());
                            rleidsa3.setText(quinielaLeidsa.eq(2).text());
                            String fechaLeidsaz = quinielafLeidsa.eq(0).text();
                            fechaLeidsa.setText("Fecha "+fechaLeidsaz);

                            rreal1.setText(quinielaReal.eq(0).text());
                            rreal2.setText(quinielaReal.eq(1).text());
                            rreal3.setText(quinielaReal.eq(2).text());
                            String fechaRealz =  quinielafReal.eq(0).text();
                            fechaReal.setText("Fecha "+fechaRealz);

                            rloteca1.setText(quinielaLoteka.eq(0).text());
                            rloteca2.setText(quinielaLoteka.eq(1).text());
                            rloteca3.setText(quinielaLoteka.eq(2).text());
                            String fechaLotecaz = quinielafLoteka.eq(0).text();
                            fechaLoteca.setText("Fecha "+fechaLotecaz);

                            rnyd1.setText(quinielaNewyorkdia.eq(0).text());
                            rnyd2.setText(quinielaNewyorkdia.eq(1).text());
                            rnyd3.setText(quinielaNewyorkdia.eq(2).text());
                            String fechaNewyorkdiaz = quinielafNewyorkdia.eq(0).text();
                            fechaNewyordia.setText("Fecha "+fechaNewyorkdiaz);

                            rnyn1.setText(quinielaNewyorkNoche.eq(0).text());
                            rnyn2.setText(quinielaNewyorkNoche.eq(1).text());
                            rnyn3.setText(quinielaNewyorkNoche.eq(2).text());
                            String fechaNewyorNochez = quinielaNewyorkNoches.eq(0).text();
                            fechaNewyorNoche.setText("Fecha "+fechaNewyorNochez);

                            rPrimera1.setText(quinielaPrimeradia.eq(0).text());
                            rPrimera2.setText(quinielaPrimeradia.eq(1).text());
                            rPrimera3.setText(quinielaPrimeradia.eq(2).text());
                            String fechaPrimerdiaz = quinielaPrimeradias.eq(0).text();
                            fechaPrimera.setText("Fecha "+fechaPrimerdiaz);

                            rFloridaDia1.setText(quinielafFloridadia.eq(0).text());
                            rFloridaDia2.setText(quinielafFloridadia.eq(1).text());
                            rFloridaDia3.setText(quinielafFloridadia.eq(2).text());
                            String fechaFLoridadiaz = quinielafFloridadias.eq(0).text();
                            fechaFloridaDia.setText("Fecha "+fechaFLoridadiaz);

                            rFloridaNoche1.setText(quinielafFloridaNoche.eq(0).text());
                            rFloridaNoche2.setText(quinielafFloridaNoche.eq(1).text());
                            rFloridaNoche3.setText(quinielafFloridaNoche.eq(2).text());
                            String fechaFloridaNochez = quinielafFloridaNoches.eq(0).text();
                            fechaFloridaNoche.setText("Fecha "+fechaFloridaNochez);

                            rLauerte1.setText(quinielaLauerte.eq(0).text());
                            rLauerte2.setText(quinielaLauerte.eq(1).text());
                            rLauerte3.setText(quinielaLauerte.eq(2).text());
                            String fechaLauertez = quinielaLauertes.eq(0).text();
                            fechaLauerte.setText("Fecha "+fechaLauertez);

                            rLoteDom1.setText(quinielaLoteDom.eq(0).text());
                            rLoteDom2.setText(quinielaLoteDom.eq(1).text());
                            rLoteDom3.setText(quinielaLoteDom.eq(2).text());
                            String fechaLoteDomz = quinielaLoteDoms.eq(0).text();
                            fechaLoteDom.setText("Fecha "+fechaLoteDomz);

                            rKinglottery12301.setText(quinielaKingDia.eq(0).text());
                            rKinglottery12302.setText(quinielaKingDia.eq(1).text());
                            rKinglottery12303.setText(quinielaKingDia.eq(2).text());
                            String fechakinglotte1230z = quinielaKingDias.eq(0).text();
                            fechaKinglottery1230.setText("Fecha "+fechakinglotte1230z);

                            rKinglottery7301.setText(quinielaKingNoche.eq(0).text());
                            rKinglottery7302.setText(quinielaKingNoche.eq(1).text());
                            rKinglottery7303.setText(quinielaKingNoche.eq(2).text());
                            String fechakinglotte730 = quinielaKingNoches.eq(0).text();
                            fechaKinglottery730.setText("Fecha "+fechakinglotte730);

                            rAnguila10pm1.setText(quinielaAnguila10.eq(0).text());
                            rAnguila10pm2.setText(quinielaAnguila10.eq(1).text());
                            rAnguila10pm3.setText(quinielaAnguila10.eq(2).text());
                            String fechaAnguila10z = quinielaAnguila10s.eq(0).text();
                            fechaAnguila10pm.setText("Fecha "+fechaAnguila10z);

                            rAnguila1pm1.setText(quinielaAnguila1.eq(0).text());
                            rAnguila1pm2.setText(quinielaAnguila1.eq(1).text());
                            rAnguila1pm3.setText(quinielaAnguila1.eq(2).text());
                            String fechaAnguila1pmz = quinielaAnguila1s.eq(0).text();
                            fechaAnguila1pm.setText("Fecha "+fechaAnguila1pmz);

                            rAnguila5pm1.setText(quinielaAnguila5.eq(0).text());
                            rAnguila5pm2.setText(quinielaAnguila5.eq(1).text());
                            rAnguila5pm3.setText(quinielaAnguila5.eq(2).text());
                            String fechaAnguila5pmz = quinielaAnguila5s.eq(0).text();
                            fechaAnguila5pm.setText("Fecha "+fechaAnguila5pmz);

                            rAnguila9pm1.setText(quinielaAnguila9.eq(0).text());
                            rAnguila9pm2.setText(quinielaAnguila9.eq(1).text());
                            rAnguila9pm3.setText(quinielaAnguila9.eq(2).text());
                            String fechaAnguila9pmz = quinielaAnguila9s.eq(0).text();
                            fechaAnguila9pm.setText("Fecha "+fechaAnguila9pmz);

                            rprimeranoche1.setText(quinielaPrimeraN.eq(0).text());
                            rprimeranoche2.setText(quinielaPrimeraN.eq(1).text());
                            rprimeranoche3.setText(quinielaPrimeraN.eq(2).text());
                            String fechaprimeranochez = quinielaPrimeraNs.eq(0).text();
                            fechafprimeranoche.setText("Fecha "+fechaprimeranochez);

                            // This page lists more than one draw. Scores 3 to 5 and date badge 1
                            // belong to the second block, and the code reads that block instead of
                            // the first. While only one draw is posted they stay empty.
                            rsuertenoche1.setText(quinielaSuerteN.eq(3).text());
                            rsuertenoche2.setText(quinielaSuerteN.eq(4).text());
                            rsuertenoche3.setText(quinielaSuerteN.eq(5).text());
                            String fechaSuertenochez = quinielaSuerteNs.eq(1).text();
                            fechafSuertenoche.setText("Fecha "+fechaSuertenochez);

                            // Highlighting applies only when the selected date is today. Inside
                            // this branch, each row's three cells get botonstilo2 only when that
                            // row's badge text equals today's string exactly, for instance a badge
                            // of 07-02 plus the year on that day. A row whose badge differs, or is
                            // empty because its draw is not posted, keeps the background it
                            // already had, including botonstilo5 from an earlier load for another
                            // date.
                            if(hoy2.equals(fechavar)){
                                if(hoy2.equals(fechaGanamaz)){rgm1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaGanamaz)){rgm2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaGanamaz)){rgm3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaNacionalz)){rnacional1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaNacionalz)){rnacional12.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaNacionalz)){rnacional13.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaLeidsaz)){rleidsa1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLeidsaz)){rleidsa2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLeidsaz)){rleidsa3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaRealz)){rreal1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaRealz)){rreal2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaRealz)){rreal3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaLotecaz)){rloteca1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLotecaz)){rloteca2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLotecaz)){rloteca3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaNewyorkdiaz)){rnyd1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaNewyorkdiaz)){rnyd2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaNewyorkdiaz)){rnyd3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaNewyorNochez)){rnyn1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaNewyorNochez)){rnyn2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaNewyorNochez)){rnyn3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaPrimerdiaz)){rPrimera1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaPrimerdiaz)){rPrimera2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaPrimerdiaz)){rPrimera3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaFLoridadiaz)){rFloridaDia1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaFLoridadiaz)){rFloridaDia2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaFLoridadiaz)){rFloridaDia3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaFloridaNochez)){rFloridaNoche1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaFloridaNochez)){rFloridaNoche2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaFloridaNochez)){rFloridaNoche3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaLauertez)){rLauerte1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLauertez)){rLauerte2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLauertez)){rLauerte3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaLoteDomz)){rLoteDom1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLoteDomz)){rLoteDom2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaLoteDomz)){rLoteDom3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechakinglotte1230z)){rKinglottery12301.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechakinglotte1230z)){rKinglottery12302.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechakinglotte1230z)){rKinglottery12303.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechakinglotte730)){rKinglottery7301.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechakinglotte730)){rKinglottery7302.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechakinglotte730)){rKinglottery7303.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaAnguila10z)){rAnguila10pm1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila10z)){rAnguila10pm2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila10z)){rAnguila10pm3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaAnguila1pmz)){rAnguila1pm1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila1pmz)){rAnguila1pm2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila1pmz)){rAnguila1pm3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaAnguila5pmz)){rAnguila5pm1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila5pmz)){rAnguila5pm2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila5pmz)){rAnguila5pm3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaAnguila9pmz)){rAnguila9pm1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila9pmz)){rAnguila9pm2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaAnguila9pmz)){rAnguila9pm3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaprimeranochez)){rprimeranoche1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaprimeranochez)){rprimeranoche2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaprimeranochez)){rprimeranoche3.setBackgroundResource(R.drawable.botonstilo2);}

                                if(hoy2.equals(fechaSuertenochez)){rsuertenoche1.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaSuertenochez)){rsuertenoche2.setBackgroundResource(R.drawable.botonstilo2);}
                                if(hoy2.equals(fechaSuertenochez)){rsuertenoche3.setBackgroundResource(R.drawable.botonstilo2);}

                            }
                            else{
                                // Any date other than today, past or future, sets botonstilo5 on
                                // all sixty cells, whatever the badges say.
                                rgm1.setBackgroundResource(R.drawable.botonstilo5);
                                rgm2.setBackgroundResource(R.drawable.botonstilo5);
                                rgm3.setBackgroundResource(R.drawable.botonstilo5);
                                rnacional1.setBackgroundResource(R.drawable.botonstilo5);
                                rnacional12.setBackgroundResource(R.drawable.botonstilo5);
                                rnacional13.setBackgroundResource(R.drawable.botonstilo5);
                                rleidsa1.setBackgroundResource(R.drawable.botonstilo5);
                                rleidsa2.setBackgroundResource(R.drawable.botonstilo5);
                                rleidsa3.setBackgroundResource(R.drawable.botonstilo5);
                                rreal1.setBackgroundResource(R.drawable.botonstilo5);
                                rreal2.setBackgroundResource(R.drawable.botonstilo5);
                                rreal3.setBackgroundResource(R.drawable.botonstilo5);
                                rloteca1.setBackgroundResource(R.drawable.botonstilo5);
                                rloteca2.setBackgroundResource(R.drawable.botonstilo5);
                                rloteca3.setBackgroundResource(R.drawable.botonstilo5);
                                rnyd1.setBackgroundResource(R.drawable.botonstilo5);
                                rnyd2.setBackgroundResource(R.drawable.botonstilo5);
                                rnyd3.setBackgroundResource(R.drawable.botonstilo5);
                                rnyn1.setBackgroundResource(R.drawable.botonstilo5);
                                rnyn2.setBackgroundResource(R.drawable.botonstilo5);
                                rnyn3.setBackgroundResource(R.drawable.botonstilo5);
                                rPrimera1.setBackgroundResource(R.drawable.botonstilo5);
                                rPrimera2.setBackgroundResource(R.drawable.botonstilo5);
                                rPrimera3.setBackgroundResource(R.drawable.botonstilo5);
                                rFloridaDia1.setBackgroundResource(R.drawable.botonstilo5);
                                rFloridaDia2.setBackgroundResource(R.drawable.botonstilo5);
                                rFloridaDia3.setBackgroundResource(R.drawable.botonstilo5);
                                rFloridaNoche1.setBackgroundResource(R.drawable.botonstilo5);
                                rFloridaNoche2.setBackgroundResource(R.drawable.botonstilo5);
                                rFloridaNoche3.setBackgroundResource(R.drawable.botonstilo5);
                                rLauerte1.setBackgroundResource(R.drawable.botonstilo5);
                                rLauerte2.setBackgroundResource(R.drawable.botonstilo5);
                                rLauerte3.setBackgroundResource(R.drawable.botonstilo5);
                                rLoteDom1.setBackgroundResource(R.drawable.botonstilo5);
                                rLoteDom2.setBackgroundResource(R.drawable.botonstilo5);
                                rLoteDom3.setBackgroundResource(R.drawable.botonstilo5);
                                rKinglottery12301.setBackgroundResource(R.drawable.botonstilo5);
                                rKinglottery12302.setBackgroundResource(R.drawable.botonstilo5);
                                rKinglottery12303.setBackgroundResource(R.drawable.botonstilo5);
                                rKinglottery7301.setBackgroundResource(R.drawable.botonstilo5);
                                rKinglottery7302.setBackgroundResource(R.drawable.botonstilo5);
                                rKinglottery7303.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila10pm1.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila10pm2.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila10pm3.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila1pm1.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila1pm2.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila1pm3.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila5pm1.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila5pm2.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila5pm3.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila9pm1.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila9pm2.setBackgroundResource(R.drawable.botonstilo5);
                                rAnguila9pm3.setBackgroundResource(R.drawable.botonstilo5);
                                rprimeranoche1.setBackgroundResource(R.drawable.botonstilo5);
                                rprimeranoche2.setBackgroundResource(R.drawable.botonstilo5);
                                rprimeranoche3.setBackgroundResource(R.drawable.botonstilo5);
                                rsuertenoche1.setBackgroundResource(R.drawable.botonstilo5);
                                rsuertenoche2.setBackgroundResource(R.drawable.botonstilo5);
                                rsuertenoche3.setBackgroundResource(R.drawable.botonstilo5);


                            }

                            // Reached only after every row has been written, which marks the end
                            // of a successful load.
                            progressBar5.setVisibility(View.GONE);

                        }
                    });

                } catch (
                        IOException e) {
                    // A failure in any one request lands here, so the rows keep the text they had
                    // before this load began.
                    e.printStackTrace();
                    // The catch runs on the load thread, so the bar change and the toast are
                    // posted to the main thread.
                    runOnUiThread(() -> {
                        progressBar5.setVisibility(View.GONE);
                        Toast.makeText(Res.this, "No se pudieron cargar los resultados", Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
        // The thread is started and no reference is kept; extraeTextoWeb returns immediately.
        t.start();
    }

    /**
     * Writes the selected date into cajafechar1 and then starts a load through verificarConexion.
     * The parameter shadows the field of the same name, and refreshApp passes that field in.
     */
    public void fechaInicial(Calendar myCalendario2021) {
        String formatoDeFecha1 = "dd-MM-yyyy";
        // Formatted with Locale.US here, while extraeTextoWeb formats with the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(formatoDeFecha1, Locale.US);
        cajafechar1.setText("FECHA "+sdf.format(myCalendario2021.getTime()));
        String fecha2 = sdf.format(myCalendario2021.getTime());
        // A load is started only for a non-empty formatted date; otherwise a short toast appears
        // instead.
        if(!fecha2.isEmpty()){
            verificarConexion();
        } else {
            Toast.makeText(Res.this, "hay un fayo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps link navigation inside the web view and drives pbar. When a page starts, pbar is shown
     * at 0; when it finishes, pbar is hidden and set to 100.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url){
            // Returning true after loading the URL here tells the WebView the navigation was
            // handled, so no outside app is opened for it.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void
        onPageFinished (WebView view, String url){
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon){

            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }
    /**
     * Advances a counter stored under gp in the private preferences file MyPref and returns the
     * new value. A missing key reads as 3, and 3 wraps to 1, so successive calls return 1, 2, 3,
     * 1, 2 and so on. Any other stored value is simply incremented, so a stored 5 gives 6.
     */
    int goPage(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int valor = prefs.getInt("gp", 3);
        int res=1;
        if(valor == 3){
            editor.putInt("gp",1);res=1;
        } else {
            res = ++valor;
            editor.putInt("gp",res);
        }
        // commit writes synchronously before returning, so the next call reads the value stored
        // here.
        editor.commit();
        return res;
    }
    /**
     * Starts next with two extras: url, built from a fixed site address plus the page path, and i,
     * carrying ret unchanged. It then finishes this activity so back does not return here.
     */
    private void go(Class next, String page){

        Intent intent = new Intent(this, next);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://lotteryplus.net/"+page);
        bundle.putString("i", ret);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        // Compared by identity against the two bound buttons; any other view passed in does
        // nothing.
        if(v==btnNYWin) {
            go(VerPremios.class, "win-number-premios-loteria-new-york-florida-lottery.php");
        }
        if(v==btnPick) {
            go(VerPremios.class,"winner-numbers-pick-3-pick-4.php");
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is reported as handled with no other action, and every other item goes
        // to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            opc = 1;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                go(MenuVertical.class);
            }
            // Returning true consumes the key, so the default back handling that would finish the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports whether a package with the given name is on the device. getPackageInfo throws
     * NameNotFoundException for a name it cannot find, and that maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    @Override
    public boolean startOpenWebPage(String url) {
        Uri uri;
        if(!(url.startsWith("http://") || url.startsWith("https://"))){
            uri = Uri.parse("http://"+url);
            url = "http://"+url;
        } else {
            uri = Uri.parse(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean stat = false;
        try {
            // startActivity throws when no app can handle the intent. Any exception is caught
            // here, and stat then stays false unless the https retry succeeds.
            startActivity(intent);
            stat = true;
        }catch (Exception e) {
            if(url.startsWith("http://")) {
                stat = startOpenWebPage(url.replace("http://","https://"));
            }
        }
        return stat;
    }
    /**
     * Starts next with only the extra i, then finishes this activity. When next_ret is 1 it first
     * appends ,6 to ret, changing the field itself and not just the extra. An empty ret becomes
     * ,6, a ret of 2 becomes 2,6, and a null ret becomes null,6 under Java string concatenation.
     */
    private void go(Class next, int next_ret){
        Intent intent = new Intent(this, next);
        Bundle bundle = new Bundle();
        if(next_ret == 1) {
            ret += ",6";
        }
        bundle.putString("i", ret);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
