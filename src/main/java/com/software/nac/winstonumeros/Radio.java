/*
 * Plays an internet radio stream on a drawer-based screen where the logo and the status text both
 * toggle play and pause. The first tap launches the Player task, which sets the data source and
 * prepares the shared MediaPlayer off the UI thread, then starts playback in onPostExecute. Later
 * taps pause or resume that same player. The code coordinates through three fields: mediaPlayer,
 * initialStage (true until a preparation succeeds, and again after the stream completes) and
 * playPause (true once a play tap has been handled). The back key shows a loaded interstitial or
 * opens the vertical menu, and onDestroy cancels the task and releases the player.
 */
package com.software.nac.winstonumeros;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Radio extends AllFunciones  implements  View.OnClickListener{

    /**
     * Holds the value received in the "i" extra and passes it on the same way; go(Class,int) can
     * append to it before handing it on.
     */
    String ret="";
    int opc;
    private boolean playPause;
    ProgressBar pbar;
    /**
     * Created once in onCreate and reused for every preparation. It returns to idle through
     * reset() after completion or a failed prepare, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private Player player;
    private ProgressDialog progressDialog;
    private boolean initialStage = true;
    TextView tvEstado,tvTexto;
    ImageView btnlogo;
    boolean isF =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        drawer = findViewById(R.id.drawer_layout);


        NavigationView navigationView2 = (NavigationView) findViewById(R.id.nav_view);


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView2.setNavigationItemSelectedListener(this);


        // When the screen opens without extras, ret keeps its empty default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            ret = bundle.getString("i");


        // Only the second banner is used here; the first is hidden and loads nothing.
        AdView mAdView1 = (AdView) findViewById(R.id.adView1);
        mAdView1.setVisibility(View.GONE);

        AdView mAdView2 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest2 =
                new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView2.loadAd(adRequest2);


        // An interstitial is loaded only once the inherited counter reaches the threshold that
        // showAdsIn() reports.
        if(getContador()>= showAdsIn())
            CargaInterticial();


        // Stays hidden until Player.onPreExecute shows it during preparation.
        pbar=(ProgressBar)findViewById(R.id.progressBar5);
        pbar.setVisibility(View.INVISIBLE);
        pbar.getIndeterminateDrawable();

        // The stream type is set here and set again in Player before each setDataSource.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        progressDialog = new ProgressDialog(this);

        tvEstado=(TextView)findViewById(R.id.tvEstado);
        tvTexto=(TextView)findViewById(R.id.tvTexto);
        tvTexto.setVisibility(View.INVISIBLE);

        btnlogo = (ImageView) findViewById(R.id.btnlogo);

        new ButtonsListener(this, new OnReadyListenerRew()).setSelected(9);

        tvEstado.setOnClickListener(this);
        btnlogo.setOnClickListener(this);



    }
    @Override
    public void onClick(View v) {

        if (v == btnlogo || v == tvEstado) {

            if (!playPause) {
                if (initialStage) {
                    // A tap while the stream is still being prepared starts no second preparation.
                    if (player == null || player.getStatus() == AsyncTask.Status.FINISHED) {
                        player = new Player();
                        player.execute("http://radio.domiplay.net:8002/stream/1/");
                    }
                } else {
                    // This is the resume path after a successful preparation: start() continues
                    // the prepared or paused stream without preparing it again.
                    if (!mediaPlayer.isPlaying()) {
                        btnlogo.setImageResource(android.R.drawable.ic_media_pause);
                        tvTexto.setVisibility(View.VISIBLE);
                        tvEstado.setText("Pausar");
                        mediaPlayer.start();
                    }
                }
                // Set as soon as Player is launched, before preparation ends. A second tap during
                // preparation therefore takes the pause branch, which does nothing while
                // isPlaying() is false except clear the flag; a third finds Player still running.
                playPause = true;
            } else {
                if(mediaPlayer==null)
                    go(Radio.class,1);
                else
                {
                    // Pausing only while playing keeps pause() away from states where MediaPlayer
                    // rejects it, such as during preparation. The flag is cleared in either case.
                    if (mediaPlayer.isPlaying()) {
                        btnlogo.setImageResource(android.R.drawable.ic_media_play);
                        tvTexto.setVisibility(View.INVISIBLE);
                        tvEstado.setText("Reproducir");
                        mediaPlayer.pause();
                    }
                    playPause = false;
                }

            }
        }
    }
    /**
     * Prepares the stream on a worker thread, because MediaPlayer.prepare() blocks until the
     * network stream is ready. The result then goes to onPostExecute on the UI thread, which
     * starts playback or reports the failure.
     */
    class Player extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean prepared = false;
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(params[0]);
                // On completion the player is stopped and reset to idle, and both flags return to
                // their start values. The next tap then runs a fresh Player, which can call
                // setDataSource again because that call is only valid on an idle player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        initialStage = true;
                        playPause =false;
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                });
                mediaPlayer.prepare();
                prepared = true;
            } catch (Exception e) {
                // e.getMessage() can be null, so it is logged as text.
                Log.e("MyAudioStreamingApp", "" + e.getMessage());
                prepared = false;
            }
            return prepared;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (!aBoolean) {
                // The stream could not be prepared: the player is reset and initialStage stays
                // true, so the next tap prepares it again.
                mediaPlayer.reset();
                playPause = false;
                pbar.setVisibility(View.INVISIBLE);
                tvTexto.setText("No se pudo conectar con la radio");
                return;
            }

            // Runs once. The first tick comes 25 seconds after playback starts and posts a
            // UI-thread task that hides the progress bar, replaces the waiting text and shuts the
            // scheduler down, so the 25-second period never repeats.
            final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate (new Runnable(){
                public void run() {
                    Log.i("hello", "world");

                    runOnUiThread(new Runnable() {
                        public void run() {
                            pbar.setVisibility(View.INVISIBLE);
                            tvTexto.setText("Reproduciendo...");
                            scheduler.shutdownNow();
                        }
                    });

                }
            }, 25, 25, TimeUnit.SECONDS);



            // Playback starts on the UI thread. Clearing initialStage afterwards makes later play
            // taps resume with start() instead of preparing again.
            btnlogo.setImageResource(android.R.drawable.ic_media_pause);
            tvTexto.setVisibility(View.VISIBLE);
            tvEstado.setText("Pausar");
            mediaPlayer.start();
            initialStage = false;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the worker starts; the progress bar and waiting message stay until the
            // failure branch or the 25-second task replaces them.
            pbar.setVisibility(View.VISIBLE);
            tvTexto.setVisibility(View.VISIBLE);
            tvTexto.setText("Reproduciendo\n espere 30 segundos");
        }

        private boolean showInterstitial() {
            return false;
        }
    }



    // The stream stops with the screen, and a preparation still running does not start it.
    @Override
    protected void onDestroy() {
        if (player != null)
            player.cancel(false);
        mediaPlayer.release();
        super.onDestroy();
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
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }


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
     * The back key is consumed: a loaded interstitial is shown instead of leaving, otherwise the
     * vertical menu opens. Returning true stops the default back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            opc=1;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                go(MenuVertical.class);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens c with ret in the "i" extra and finishes this screen. When n is 1, ",5" is appended
     * first and kept in ret, so a ret of "2" becomes "2,5".
     */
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
