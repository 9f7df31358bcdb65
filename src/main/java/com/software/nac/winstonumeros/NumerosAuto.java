/*
 * Shows one daily combination of up to six distinct numbers from 0 to 99. The numbers are drawn at
 * random on the first visit of a calendar day, saved in shared preferences, and shown unchanged on
 * later visits that day. onCreate sets up the ad banner, the navigation drawer and the share, copy
 * and link buttons, then calls getL to load or draw the combination into resultText. The copy and
 * share buttons read back whatever getL put in resultText. The back key and the link button leave
 * through go, inherited from AllFunciones.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class NumerosAuto extends AllFunciones implements View.OnClickListener {

    TextView resultText;

    private InterstitialAd mInterstitialAd;

    int optionCounter=0;
    Button btnCompartir;
    Button btnCopiar;
    Button btnLigarLoto;
    /**
     * Starts as "0" and is only ever extended by navigateTo, so it grows across calls on the same
     * instance.
     */
    String selectionCode="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numeros_auto);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template")
                .build();
        mAdView.loadAd(adRequest);
        AdView mAdView1 =  findViewById(R.id.adView1);
        // Only the first banner loads an ad; the second is hidden and takes no layout space.
        mAdView1.setVisibility(View.GONE);


        resultText =  findViewById(R.id.tvr1);

        drawer =  findViewById(R.id.drawer_layout);
        NavigationView navigationView =  findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer,null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        ButtonsListener bl=new ButtonsListener(this,new OnReadyListenerRew());
        bl.setSelected(1);

        btnCompartir=(Button)findViewById(R.id.btnCompartir);
        btnCompartir.setOnClickListener(this);
        btnCopiar=(Button)findViewById(R.id.btnCopiar);
        btnCopiar.setOnClickListener(this);
        btnLigarLoto=(Button)findViewById(R.id.btnLigarLoto);
        btnLigarLoto.setOnClickListener(this);


        // Runs after resultText is looked up, since getL writes into it.
        getL(false);
    }

    private void getL(boolean b){
        SharedPreferences settings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Random rand = new Random();

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = new Date();
        String date = format1.format(dt1);

        String r="";
        String tmp="";
        ArrayList<Integer> nums = new ArrayList<Integer>();

        // "fec2" is stored with the same yyyy-MM-dd pattern as date, so a match means a
        // combination was already drawn today; a missing or empty value forces a new draw.
        if((!settings.getString("fec2", "").equals("")&&
                settings.getString("fec2", "").equals(date))){
            // Same day: show the combination already stored
            r=settings.getString("nam", "");
            resultText.setText(r);

        }else{

            String elegidos="";

            // Up to 50 draws to collect 6 distinct numbers between 0 and 99
            for(int i1=0;i1<50;i1++){
                int n=rand.nextInt(100) + 0;
                // A draw found in elegidos is skipped; elegidos holds each kept number followed by
                // a comma, for example "42,7,", and is searched as text.
                if(elegidos.indexOf(n+",") >=0){
                }else{
                    nums.add(n);
                    elegidos+=n+",";
                }
                // Setting i1 to 50 ends the loop once six numbers are kept; if 50 draws yield
                // fewer than six distinct values, the shorter list is shown and saved as is.
                if(nums.size()==6){
                    i1=50;
                }
            }
            rand.nextInt(10);
            // The date is written with "nam" and both go out in the single commit below.
            editor.putString("fec2", date);

            // Sorting before formatting gives ascending output: kept numbers 41, 3, 88, 7, 65, 20
            // become "03-07-20-41-65-88".
            Collections.sort(nums);
            Iterator<Integer> iterator = nums.iterator();
            while (iterator.hasNext()) {
                tmp=iterator.next().toString();
                r+=new String(formatTwoDigits(tmp))+"-";
            }
            // The first draw is always kept, so r holds at least one number plus a trailing dash,
            // and this cut drops only that dash.
            String ms = r.substring(0, r.length()-1);
            resultText.setText(ms);

            editor.putString("nam", ms);
            editor.commit();

        }

    }

    /**
     * Pads values below 10 with a leading zero, so "7" becomes "07" and "41" stays "41"; the input
     * must parse as an integer or parseInt throws.
     */
    private String formatTwoDigits( String res) {
        String ret="";
        if(Integer.parseInt(res)<10){
            ret="0"+Integer.parseInt(res);
        }else{
            ret=Integer.parseInt(res)+"";
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves for Pub through go and returns true, so the default back handling never runs
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go(Pub.class);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean startOpenWebPage(String url) {
        boolean res = false;
        if(!url.startsWith("http://")&&!url.startsWith("https://"))
            url="http://"+url;

        Uri webpage = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            startActivity(myIntent);
            res = true;
        } catch (Exception e) {
            // If starting the activity fails for an http URL, it is retried once with https, and
            // the retry's result is returned.
            if(url.startsWith("http://"))
                res = startOpenWebPage(url.replace("http://", "https://"));

        }
        return res;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_res, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts F with selectionCode under key "i", then finishes this screen. With op 1, ",1" is
     * appended to the field itself, so repeated calls accumulate: "0", then "0,1", then "0,1,1".
     */
    private void navigateTo(Class<?> F,int op) {
        Intent myIntent = new Intent(this, F);
        Bundle bundle = new Bundle();
        if(op==1){
            selectionCode+=",1";
        }
        bundle.putString("i", selectionCode);

        myIntent.putExtras(bundle);

        startActivity(myIntent);
        finish();
    }
    @Override
    public void onClick(View view) {
        if(view==btnLigarLoto){
            go(LigPal.class);
        }
        if (view==btnCopiar) {
            if(resultText.getText().toString().equals("")){
                showmsg("No hay combinaciones para copiar");
            }else{
                showToast("Se han copiado las combinaciones");
                // Dashes become spaces on the clipboard, so "03-07-20" is copied as "03 07 20";
                // sharing below sends the dashed text unchanged.
                setClipboard(this, resultText.getText().toString().replace("-", " "));
            }

        }
        if (view==btnCompartir) {
            if(resultText.getText().toString().equals("")){
                showmsg("No hay datos a compartir");
            }else{
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
                sendIntent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString());
                startActivity(Intent.createChooser(sendIntent, "Compartir"));
            }

        }
    }
    private void showmsg(String message){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setMessage(message);
        // The listener is empty, so OK only dismisses the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }
    private void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }
    private void setClipboard(Context context, String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copiado", text);
        clipboard.setPrimaryClip(clip);
    }
}
