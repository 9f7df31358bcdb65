/*
 * Shows the same daily draw of six numbers from 1 to 38 plus an extra number from 1 to 10 inside a
 * navigation-drawer screen, and adds copy and share actions. Like Lot, getL stores the draw in
 * "MisPreferencias" under the keys fec, l1 and l2, so on the same day the two screens show the
 * same numbers. onCreate sets up the drawer toggle and the banner ad, and loads an interstitial
 * only once getContador() reaches showAdsIn(). It then simulates a btnL1 click to show the six
 * numbers. The btnL1 and btnL2 buttons switch between the six-number and seven-number views, while
 * the back key goes to MenuVertical.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class Loto extends AllFunciones implements View.OnClickListener {
    private static final int START_LEVEL = 1;
    Button btnCompartir,btnCopiar,btnLigarLoto,btnL1,btnL2;
    Button btn1,btn2,btn3,btn4,btn5,btn6,btn7;
    TextView tvRes,tvmas,tvmen;
    String ret="";
    /**
     * Opened in onCreate before the simulated click, because getL and the copy and share handlers
     * read and write through it.
     */
    SharedPreferences prefs;

    private InterstitialAd mInterstitialAd;
    private int mLevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loto);
        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        ButtonsListener buttonsListener = new ButtonsListener(this, new OnReadyListenerRew());
        buttonsListener.setSelected(5);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ret=bundle.getString("i");
        }
        AdView mAdView = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
        // The interstitial is loaded only when the counter from getContador() is at least the
        // threshold returned by showAdsIn().
        if(getContador()>=showAdsIn()){
            CargaInterticial();
        }

        btn1=findViewById(R.id.btn1);
        btn2=findViewById(R.id.btn2);
        btn3=findViewById(R.id.btn3);
        btn4=findViewById(R.id.btn4);
        btn5=findViewById(R.id.btn5);
        btn6=findViewById(R.id.btn6);
        btn7=findViewById(R.id.btn7);
        tvmas=findViewById(R.id.tvmas);

        // Hides the number buttons and tvmas until getL fills them.
        setInv(1);
        btnL1=(Button)findViewById(R.id.btnL1);
        btnL1.setOnClickListener(this);
        btnL2=(Button)findViewById(R.id.btnL2);
        btnL2.setOnClickListener(this);
        tvRes=(TextView)findViewById(R.id.tvRes);
        tvmen=(TextView)findViewById(R.id.tvmen);
        btnCompartir=(Button)findViewById(R.id.btnCompartir);
        btnCompartir.setOnClickListener(this);
        btnCopiar=(Button)findViewById(R.id.btnCopiar);
        btnCopiar.setOnClickListener(this);
        tvmas.setVisibility(View.INVISIBLE);
        tvmen.setVisibility(View.INVISIBLE);
        // Runs before btnLigarLoto is assigned; onClick only compares the view against it, so the
        // btnL1 branch still runs and today's draw is shown.
        btnL1.performClick();
        btnLigarLoto=(Button)findViewById(R.id.btnLigarLoto);
        btnLigarLoto.setOnClickListener(this);
        btnLigarLoto.setText("Loto Manual");
    }
    /**
     * Never hides anything; getL hides btn7 and tvmas itself when it shows only six numbers.
     */
    private void setVis(int c){
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
        btn4.setVisibility(View.VISIBLE);
        btn5.setVisibility(View.VISIBLE);
        btn6.setVisibility(View.VISIBLE);
        if(c==1) {
            btn7.setVisibility(View.VISIBLE);
            tvmas.setVisibility(View.VISIBLE);
        }
    }
    private void setInv(int c){
        tvmas.setVisibility(View.INVISIBLE);
        btn1.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        btn4.setVisibility(View.INVISIBLE);
        btn5.setVisibility(View.INVISIBLE);
        btn6.setVisibility(View.INVISIBLE);
        btn7.setVisibility(View.INVISIBLE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loto, menu);
        return true;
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

    @Override
    public void onClick(View view) {
        if(view==btnCopiar){
            // An empty l1 means no draw has been stored yet, so a dialog appears instead. Only the
            // six-number string is copied, never the extra number.
            if(prefs.getString("l1", "").equals("")){
                showmsg("No hay combinaciones para copiar");
            }else{
                mt("Se han copiado las combinaciones");
                setClipboard(this,prefs.getString("l1", "").toString());
            }
        }
        if(view==btnCompartir){
            if(prefs.getString("l1", "").equals("")){
                showmsg("No hay datos a compartir");
            }else{
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
                // Shares the six-number string as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, prefs.getString("l1", ""));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Compartir"));
            }
        }

        if (view == this.btnLigarLoto) {
            // opc is set before showInterstitial; RecomenarLoto opens only when no ad is shown,
            // and ",4" is added to ret.
            opc=10;
            if (!showInterstitial())
                go(RecomenarLoto.class,1);
        }
        if (view == this.btnL1) {
            // The background swap marks the chosen view. Unlike Lot, these buttons set opc to -1
            // and show the draw without requesting an interstitial.
            btnL1.setBackgroundResource(R.drawable.drabv);
            btnL2.setBackgroundResource(R.drawable.drabd);
            opc=-1;
            getL(true);
        } else if (view == this.btnL2) {
            btnL1.setBackgroundResource(R.drawable.drabd);
            btnL2.setBackgroundResource(R.drawable.drabv);
            opc=-1;
            getL(false);
        }
    }
    /**
     * Returns true when the package manager finds the package name given and false on
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    @Override
    public boolean startOpenWebPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri webpage = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            startActivity(myIntent);
            return true;
        } catch (Exception e) {
            if (url.startsWith("http://")) {
                return startOpenWebPage(url.replace("http://", "https://"));
            }

        }
        return false;
    }


    /**
     * Draws a new set only when the stored "fec" date is empty or not today, then shows either the
     * l1 string or the l2 string in the buttons.
     */
    private void getL(boolean l1) {
        SharedPreferences.Editor ed = prefs.edit();
        Random r = new Random();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today=dateformat.format(date);
        ArrayList<Integer> letras = new ArrayList<Integer>();
        int ran, a = 38,b=10,qe=6;
        int c=0;
        String t="";
        String q="";
        // Generate a new draw only once per day
        if (prefs.getString("fec","").equals("") || !prefs.getString("fec","").equals(today)){

            // Draws until six distinct numbers from 1 to 38 are found or 50 tries have passed. The
            // check looks for ",n," in "," + q, so 8 is not mistaken for the end of 18.
            for (int i = 0; i < 50; i++) {
                ran = r.nextInt(a) + 1;
                if ((","+q).indexOf(","+ran+",")<0) {
                    letras.add(ran);
                    q+=ran+",";
                    c++;
                    if (c == qe) {
                        i = 100;
                    }
                }


            }
            // The extra number comes from its own draw from 1 to 10 and may repeat one of the six.
            ran = r.nextInt(b) + 1;
            int comodin=ran;
            ed.putString("fec",today);

            // Sorted ascending and padded, for example 30,4,11,2,19,8 becomes "02 04 08 11 19 30
            // "; with an extra number of 10, l2 becomes "02 04 08 11 19 30 10".
            Collections.sort(letras);
            t="";
            for(int o: letras){
                t+=isMen(o+"")+" ";
            }
            ed.putString("l1",t);
            t+=isMen(comodin+"");
            ed.putString("l2",t);
            // commit writes synchronously, so the getString calls below already read the new draw.
            ed.commit();
        }
        // Any exception, such as fewer parts than buttons, is swallowed and leaves the earlier
        // button text in place.
        try {
            if(l1){
                setVis(0);
                t=prefs.getString("l1","");
                // The trailing space in l1 leaves no empty last element after split, so a full
                // draw yields six parts.
                String[] parts =t.split(" ");
                btn1.setText(parts[0]);
                btn2.setText(parts[1]);
                btn3.setText(parts[2]);
                btn4.setText(parts[3]);
                btn5.setText(parts[4]);
                btn6.setText(parts[5]);
                // Hidden here because an earlier l2 view may have left btn7 and tvmas visible.
                btn7.setVisibility(View.INVISIBLE);
                tvmas.setVisibility(View.INVISIBLE);
            }else{
                setVis(1);
                t=prefs.getString("l2","");
                String[] parts =t.split(" ");
                btn1.setText(parts[0]);
                btn2.setText(parts[1]);
                btn3.setText(parts[2]);
                btn4.setText(parts[3]);
                btn5.setText(parts[4]);
                btn6.setText(parts[5]);
                btn7.setText(parts[6]);
                tvmas.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Pads single digits with a leading zero, for example "7" becomes "07"; the input must parse
     * as an int.
     */
    private String isMen(String i){
        int t = Integer.parseInt(i);
        if(t<10) {
            return "0" + t;
        }else{
            return "" + t;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key leaves for MenuVertical instead of closing the app.
            go(MenuVertical.class);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * When c is 1, ",4" is added to ret before it is passed on as the "i" extra, so each hop makes
     * the string longer; finish then closes this screen.
     */
    private void go(Class<?> targetActivity, int c) {
        Intent i = new Intent(this,
                targetActivity);
        Bundle extras = new Bundle();
        if(c==1){
            ret=ret+",4";
        }
        extras.putString("i",ret);
        i.putExtras(extras);
        startActivity(i);
        finish();
    }
    /**
     * Shows an information dialog titled with the app name; its OK button only closes the dialog.
     */
    private void showmsg(String msg){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(msg)
                .setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }})
                .show();
    }
    private void mt(String txt){
        Toast.makeText(this,txt,Toast.LENGTH_SHORT).show();
    }
    /**
     * Replaces the primary clip with plain text labelled "Copiado".
     */
    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copiado", text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
