/*
 * Picks a requested number of distinct entries at random from numbers the user types into edtNum.
 * Two text watchers on edtNum append a space after each two-character entry as the user types, and
 * the first one also refreshes the count shown in tvc. Extract splits the input on spaces and
 * checks that there are at least as many distinct entries as the count in edtcNum. It then writes
 * the picks to tvRes separated by commas. lastNumbers and lastCount make a repeated press with
 * unchanged input do nothing.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

public class NumerosSeleccionados extends AllFunciones implements View.OnClickListener {


    Button btnExtraer;
    Button btnLimpiar;
    Button btnCopiar;
    EditText edtNum,edtcNum;
    TextView tvRes,tvc;

    String temp="";
    /**
     * Both start empty, so the first press with non-empty numbers always proceeds.
     */
    String lastNumbers="";
    String lastCount="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numeros_seleccionados);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer,null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        ButtonsListener bl=new ButtonsListener(this,new OnReadyListenerRew());
        bl.setSelected(5);

        AdView mAdView1 =  findViewById(R.id.adView);
        // Here the first banner is hidden and the second one, adView2, loads the ad.
        mAdView1.setVisibility(View.GONE);

        AdView mAdView2 =  findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template")
                .build();
        mAdView2.loadAd(adRequest2);

        btnExtraer=(Button)findViewById(R.id.btnExtraer);
        btnLimpiar=(Button)findViewById(R.id.btnLimpiar);
        btnExtraer.setOnClickListener(this);
        btnLimpiar.setOnClickListener(this);
        btnCopiar=(Button)findViewById(R.id.btnCopiar);
        btnCopiar.setOnClickListener(this);

        edtNum=(EditText)findViewById(R.id.edtNum);
        edtcNum=(EditText)findViewById(R.id.edtcNum);
        tvRes=(TextView)findViewById(R.id.tvRes);
        tvc=(TextView)findViewById(R.id.tvc);
        // Inserts a space after every two-digit number and updates the count
        edtNum.addTextChangedListener(new TextWatcher() {
            int prevL=0;
            int cont=0;

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                // Records the length before the edit so afterTextChanged can tell typing from
                // deleting.
                prevL=edtNum.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int l2=editable.length();
                // Only growth adds a space, so deleting never inserts one. Spaces go in at lengths
                // 2, 5, 8 and so on: typing "12" gives "12 ", and typing on to "12 34" gives "12
                // 34 ".
                if (prevL<l2){
                    temp=editable.toString().replace(" ", "");
                    if(l2<3){
                        if (l2==2) {
                            editable.append(" ");
                            // The count is refreshed only when a space is appended, so it lags
                            // while a pair is half typed and after deletions.
                            countNumber();
                        }
                    }else{
                        if(l2>4){
                            if ((l2%3)==2) {
                                editable.append(" ");
                                countNumber();
                            }
                        }
                    }
                }
            }
        });
        // Applies the same spacing rule as the watcher above without refreshing the count; both
        // watchers are registered on edtNum and both run on each edit.
        edtNum.addTextChangedListener(new TextWatcher() {
            int prevL=0;
            int cont=0;
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                prevL=edtNum.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int l2=editable.length();
                if (prevL<l2){
                    temp=editable.toString().replace(" ", "");
                    if(l2<3){
                        if (l2==2) {
                            editable.append(" ");
                        }
                    }else{
                        if(l2>4){
                            if ((l2%3)==2) {
                                editable.append(" ");
                            }
                        }
                    }
                }
            }
        });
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
    private void showAlert(String message){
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
    private void countNumber(){
        // String.split drops trailing empty strings, so "12 34 " yields two entries and tvc shows
        // "#: 2".
        String[] s1=edtNum.getText().toString().split(" ");
        tvc.setText("#: "+s1.length);
    }
    @Override
    public void onClick(View view) {
        if (view==btnExtraer) {
            if(edtNum.getText().toString().equals("")){
                showAlert("Digite los Numeros ");
                edtNum.requestFocus();
            }else{
                // If neither field changed since the last extraction, the press does nothing and
                // the earlier result stays in tvRes.
                if(!edtNum.getText().toString().equals(lastNumbers)||
                        !edtcNum.getText().toString().equals(lastCount)){
                    // lastNumbers is stored before the count is checked, while lastCount is stored
                    // only once the count is non-empty.
                    lastNumbers=edtNum.getText().toString();;
                    if(edtcNum.getText().toString().equals("")){
                        showAlert("Digite la Cantidad de Numeros a Seleccionar ");
                        edtcNum.requestFocus();
                    }else{
                        lastCount=edtcNum.getText().toString();;
                        String res="";

                        // Entries are the space-separated pieces as typed, so "5" and "05" count
                        // as different numbers.
                        String[] ss=edtNum.getText().toString().split(" ");
                        // The same number typed twice counts once, as only one of them can be picked.
                        int NmCt=new HashSet<>(Arrays.asList(ss)).size();

                        // A count that is not an integer becomes -1. The check below then passes,
                        // no entry is picked and tvRes is emptied; a count of 0 ends the same way.
                        int nmAx=getTextIntVal(edtcNum.getText().toString());
                        int conta=0;

                        if(NmCt>=nmAx){
                            // Pick distinct random entries until the requested amount is reached
                            for(int i1=0;i1<1000;i1++){
                                int n=new Random().nextInt(ss.length);
                                if(conta<nmAx){
                                    // Entries are compared as text between commas. Each chosen
                                    // entry is stored with a trailing comma, for example
                                    // "12,34,".
                                    if((","+res).indexOf(","+ss[n]+",") >=0){

                                    }else{
                                        res+=ss[n]+",";
                                        conta++;
                                        if(conta>=nmAx){
                                            i1=NmCt;
                                        }
                                    }
                                }
                            }
                            tvRes.setText(res);
                        }else{
                            showAlert("La Cantidad de numeros es menor que la cantidad de numeros a seleccionar");
                        }

                    }
                }

            }

        }
        // Clear empties the numbers and the result but not the count field. lastNumbers is reset,
        // so the same numbers typed again are extracted again.
        if (view==btnLimpiar) {
            edtNum.setText("");
            tvRes.setText("");
            lastNumbers="";
        }
        if (view==btnCopiar) {
            if(tvRes.getText().toString().equals("")){
                showToast("No hay numeros seleccionados para copiar");
            }else{
                showToast("Se han copiado los seleccionados");
                // The text is copied as shown, trailing comma included.
                setClipboard(this, tvRes.getText().toString());
            }

        }
    }
    private void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }
    private void setClipboard(Context context, String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copiado", text);
        clipboard.setPrimaryClip(clip);
    }
    /**
     * Returns the parsed value, or -1 when the text is empty or not an integer: "3" gives 3 and
     * "tres" gives -1.
     */
    private int getTextIntVal(String res){
        int ret=-1;
        try{
            ret=Integer.parseInt(res);
        }catch (Exception e){
            ret=-1;
        }
        return ret;
    }
}
