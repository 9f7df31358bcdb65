/*
 * Activity showing two banner ads and a set of buttons, with a share button that sends a fixed
 * text with the Play Store link. It receives extra "i" from the caller into ret, and go appends
 * ",2" before passing it on. ConsNum's "0,1" would become "0,1,2". Clicks on most buttons only
 * record a code in opc.
 */
package com.software.nac.winstonumeros;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Don extends AppCompatActivity implements View.OnClickListener {
    /**
     * Click code: -1 for btnad1, 6 for btnRes, 7 for btnVerVideos and 8 for btnRadio.
     */
    int opc;
    Button  btnComb,btnOtraApp,btnExit,btnLimpiar,btnCompartir,btnLigar,btnRadio,btnDonacion,btnad1,btnad2,btnLoto,btnNum,btnRes,btnVerVideos;
    CheckBox chkP,chkQ,chkT;
    EditText edtNum;
    TextView tvMensaje,tvRes,tvc,tvn;
    Button btnCopy;
    String ret="";boolean isSa=false,isClean=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_don);
        Bundle extras = getIntent().getExtras();
        // ret keeps its empty default when the launching intent carries no extras.
        if (extras != null) ret=extras.getString("i");
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        AdView mAdView = (AdView) findViewById(R.id.adView2);
        mAdView.loadAd(adRequest);
        mAdView = (AdView) findViewById(R.id.adView1);
        mAdView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
        // Hidden with INVISIBLE, so it still takes up its layout space.
        tvMensaje=(TextView) findViewById(R.id.tvMensaje);tvMensaje.setVisibility(View.INVISIBLE);
        btnad2=(Button)findViewById(R.id.btnad2);btnad2.setOnClickListener(this);
        btnad1=(Button)findViewById(R.id.btnad1);btnad1.setOnClickListener(this);
        btnOtraApp=(Button)findViewById(R.id.btnOtraApp);
        btnDonacion=(Button)findViewById(R.id.btnDonacion);
        btnExit=(Button)findViewById(R.id.btnExit);
        btnNum=(Button)findViewById(R.id.btnNum);
        btnLigar=(Button)findViewById(R.id.btnLigar);
        btnLoto=(Button)findViewById(R.id.btnLoto);
        btnRes=(Button)findViewById(R.id.btnRes);
        btnVerVideos=(Button)findViewById(R.id.btnVerVideos);
        btnRadio=(Button)findViewById(R.id.btnRadio);btnRadio.setOnClickListener(this);

        btnExit.setOnClickListener(this);
        btnOtraApp.setOnClickListener(this);
        btnDonacion.setOnClickListener(this);
        btnNum.setOnClickListener(this);
        btnLigar.setOnClickListener(this);
        btnLoto.setOnClickListener(this);
        btnRes.setOnClickListener(this);
        btnVerVideos.setOnClickListener(this);

    }

    public boolean startOpenWebPage(String url)
    {
        boolean iscargado=true;
        String newUrl=url;
        if (!newUrl.startsWith("http://") && !newUrl.startsWith("https://"))
            newUrl = "http://" + newUrl;
        Uri uri = Uri.parse(newUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            this.startActivity(intent);
        } catch(Exception e)
        {   iscargado=false;
            if (newUrl.startsWith("http://")) {
                iscargado = startOpenWebPage(newUrl.replace("http://","https://"));
            }
        }
        return iscargado ;
    }

    @Override
    public void onClick(View v) {

        if (v==btnad2){

        }
        if (v==btnad1){
            opc=-1;
        }

                if (v == btnOtraApp) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Fixed share text with the app's Play Store link, sent through the system
                    // chooser.
                    String shareBody = "Seguramente te interesará mirar esta fantástica aplicación para ver los Numeros del Dia resultados y mas - https://play.google.com/store/apps/details?id=com.software.nac.winstonumeros";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Compartir" ));
                }

                // This branch and the btnad2 branch have empty bodies, so those clicks change no
                // state.
                if (v == btnExit || v == btnDonacion|| v == btnNum || v == btnLigar || v == btnLoto)
                {

                }
                if (v == btnRes){opc=6;

                }
                if (v ==  btnVerVideos){opc=7;

                }
                if (v ==  btnRadio){opc=8;

                }
    }

    /**
     * Returns true when the package manager knows the given package name and false on
     * NameNotFoundException.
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
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_don, menu);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back goes through btnExit's click handler and is always reported as handled, so the
            // default finish does not run.
            btnExit.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * When i is 1, it appends ",2" to ret. It starts the target with ret as extra "i", then
     * finishes this activity.
     */
    private void go(Class desplazamiento, int i) {

        final Intent intent = new Intent(this, desplazamiento);
        final Bundle b=new Bundle();
        if (i==1)
            ret=ret+","+2;
        b.putString("i",ret);
        intent.putExtras(b);

        this.startActivity(intent);
        this.finish();
    }
}
