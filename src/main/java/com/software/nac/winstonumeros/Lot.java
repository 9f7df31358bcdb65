/*
 * Shows a daily set of six distinct numbers from 1 to 38, and optionally one extra number from 1
 * to 10, in seven buttons. The set is kept in the "MisPreferencias" shared preferences under a
 * date key, so every view on the same day shows the same numbers. onCreate looks up the views,
 * loads a banner ad, hides the number buttons and then simulates a click on btnL1 so the
 * six-number view appears at once. onClick routes the other buttons: most call showInterstitial
 * and open another activity only when it returns false, otherwise they store a code in opc. The
 * back key takes the same path as the exit button.
 */
package com.software.nac.winstonumeros;

import android.content.Context;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class Lot extends AllFunciones implements  View.OnClickListener{
    private static final int START_LEVEL = 1;
    Button btnDomino,btnRecomenLoto,btnLigarLoto,btnL1,btnL2,btnOtraApp,btnExit,btnVerVideos,btnDonacion,btnNum,btnRes,btnLigar,btnLoto,btnWhatApp,btnRadio;
    Button btn1,btn2,btn3,btn4,btn5,btn6,btn7;
    TextView tvRes,tvmas,tvmen;

    /**
     * cont counts btnL1 presses, including the simulated one in onCreate, so only the first two
     * presses can request an interstitial; opc receives a per-button code whenever an interstitial
     * is shown instead of moving on.
     */
    int cont,opc;
    /**
     * Holds the "i" extra from the launching intent; go appends to it and forwards it to the next
     * activity.
     */
    String ret="";
    boolean isSa=false;

    private int mLevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ret=bundle.getString("i");
        }
        AdView mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        btn1=findViewById(R.id.btn1);
        btn2=findViewById(R.id.btn2);
        btn3=findViewById(R.id.btn3);
        btn4=findViewById(R.id.btn4);
        btn5=findViewById(R.id.btn5);
        btn6=findViewById(R.id.btn6);
        btn7=findViewById(R.id.btn7);
        tvmas=findViewById(R.id.tvmas);

        btnDomino=(Button)findViewById(R.id.btnDomino);
        btnDomino.setOnClickListener(this);
        btnRecomenLoto=(Button)findViewById(R.id.btnRecomenLoto);
        btnRecomenLoto.setOnClickListener(this);
        // Keeps all seven number buttons and tvmas hidden until getL has put text in them.
        setInv(1);
        btnL1=(Button)findViewById(R.id.btnL1);
        btnL1.setOnClickListener(this);
        btnL2=(Button)findViewById(R.id.btnL2);
        btnL2.setOnClickListener(this);
        btnExit=(Button)findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);

        tvRes=(TextView)findViewById(R.id.tvRes);
        tvmen=(TextView)findViewById(R.id.tvmen);
        btnL1.setBackgroundResource(R.drawable.drabg);
        btnL2.setBackgroundResource(R.drawable.drabg);
        tvmas.setVisibility(View.INVISIBLE);
        tvmen.setVisibility(View.INVISIBLE);
        // Runs the btnL1 branch of onClick, so today's draw is generated or loaded and shown when
        // the screen opens, and cont becomes 1.
        btnL1.performClick();
    }
    /**
     * Only makes views visible and never hides any, so a caller that passes 0 must hide btn7
     * itself; c equal to 1 also reveals the seventh button and the tvmas label.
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
        btn1.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        btn4.setVisibility(View.INVISIBLE);
        btn5.setVisibility(View.INVISIBLE);
        btn6.setVisibility(View.INVISIBLE);
        tvmas.setVisibility(View.INVISIBLE);
        btn7.setVisibility(View.INVISIBLE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating a menu, so no items are added to the options menu.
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
        if (view == this.btnRecomenLoto) {
            opc=10;
            if (!showInterstitial())
                go(RecomenarLoto.class,1);
        }
        if (view == this.btnDomino) {
            if (showInterstitial()){
                opc=9;
            }else
                go(Principal.class,1);

        }
        if (view == this.btnLigarLoto) {
            if (showInterstitial()){
                opc=8;
            }else
                go(LigarLoto.class,1);

        }
        // The draw is shown whether or not an interstitial appears; btnL2 checks cont but does not
        // increase it, so only btnL1 presses use up the two interstitial attempts.
        if (view == this.btnL1) {
            btnL1.setBackgroundResource(R.drawable.drabd);
            if (cont < 2) {
                if (showInterstitial()) {
                    opc = -1;
                }
            }
            getL(true);
            cont++;
        } else if (view == this.btnL2) {
            btnL2.setBackgroundResource(R.drawable.drabd);
            if (cont < 2) {
                if (showInterstitial()) {
                    opc = -1;
                }
            }
            getL(false);
        } else if (view == this.btnOtraApp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.smscompartir));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Compartir"));

        } else if (view == this.btnExit) {
            // opc is set before showInterstitial so the code is already stored if an ad appears;
            // the activity finishes here only when no ad is shown.
            opc=1;
            if (!showInterstitial())
                finish();

        } else if (view == this.btnDonacion) {
            if (showInterstitial()) {
                opc=2;
            }else
                go(NumerosAuto.class,1);
        }else if(view==btnNum){
            if (showInterstitial()){
                opc=3;
            }else
                go(Pub.class,1);
        }else if(view==btnLigar){
            if (showInterstitial()){
                opc=4;
            }else
                go(LigPal.class,1);
        }else if(view==btnLoto){
            if (showInterstitial()){
                opc=5;
            }else
                go(Loto.class,1);
        }else if(view==btnRes){
            opc=6;
            if (!showInterstitial())
                go(Res.class,1);
        }else if(view==btnVerVideos){
            opc=7;
            if (!showInterstitial())
                go(Can.class,1);
        }else if(view==btnRadio){
            opc=8;
            if (!showInterstitial())
                go(Radio.class,1);

        }else if(view==btnWhatApp){
            startOpenWebPage("https://api.whatsapp.com/send?phone=15550100000");
        }
    }
    /**
     * Returns true when the package manager finds the package name given and false when it throws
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
     * Builds today's draw when the stored "fec" date differs from today, then shows l1 (six
     * numbers) when l1 is true, or l2 (six numbers plus the extra one) otherwise.
     */
    private void getL(boolean l1) {
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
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

            // Stops early by setting i past the limit once six distinct numbers are found; if 50
            // tries are not enough, the list stays shorter and the split below cannot fill every
            // button.
            for (int i = 0; i < 50; i++) {
                ran = r.nextInt(a) + 1;
                // ",n," is looked for in "," + q, so 8 is not mistaken for the end of "18,".
                if ((","+q).indexOf(","+ran+",")<0) {
                    letras.add(ran);
                    q+=ran+",";
                    c++;
                    if (c == qe) {
                        i = 100;
                    }
                }


            }
            // The extra number is drawn separately from 1 to 10 and may equal one of the six.
            ran = r.nextInt(b) + 1;
            int comodin=ran;
            ed.putString("fec",today);

            // Sorting before formatting gives ascending output, for example 23,5,17,38,9,1 becomes
            // "01 05 09 17 23 38 " with a trailing space; an extra number of 7 then makes l2 "01
            // 05 09 17 23 38 07".
            Collections.sort(letras);
            t="";
            for(int o: letras){
                t+=isMen(o+"")+" ";
            }
            ed.putString("l1",t);
            t+=isMen(comodin+"");
            ed.putString("l2",t);
            // commit writes synchronously, so the reads below already see the new strings.
            ed.commit();
        }
        // Any exception, such as too few parts, is swallowed and leaves the buttons with whatever
        // text they had before.
        try {
            if(l1){
                setVis(0);
                t=prefs.getString("l1","");
                // split drops the trailing empty string left by the final space, so a full l1
                // gives exactly six parts.
                String[] parts =t.split(" ");
                btn1.setText(parts[0]);
                btn2.setText(parts[1]);
                btn3.setText(parts[2]);
                btn4.setText(parts[3]);
                btn5.setText(parts[4]);
                btn6.setText(parts[5]);
                // Hidden here because setVis(0) leaves btn7 as it was after an earlier l2 view.
                btn7.setVisibility(View.INVISIBLE);
                tvmen.setVisibility(View.VISIBLE);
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
                tvmen.setVisibility(View.VISIBLE);
                tvmas.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Pads to two digits, for example "5" gives "05" and "12" stays "12"; the input must be a
     * decimal integer string.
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
            // Sends the back key through the exit button's handler so it sets opc and requests an
            // interstitial before finishing.
            btnExit.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * When c is 1, ",4" is appended to ret each time, for example "" becomes ",4"; the result goes
     * out as the "i" extra, and finish removes this activity from the back stack.
     */
    private void go(Class<?> targetActivity,int c) {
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


}
