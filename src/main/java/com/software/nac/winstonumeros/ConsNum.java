/*
 * Shows a daily six-number combination kept in shared preferences, lets the user copy or share it,
 * and searches a server for past results that match up to three typed numbers. onCreate wires the
 * drawer, ads and buttons, then calls getL to show the stored combination or draw a new one. A
 * search click starts RequestTask, which reads the three fields on the UI thread and sends a GET
 * with a 30-day date window from a worker thread. Its onPostExecute turns a pipe-delimited "OK|"
 * reply into list rows, or shows the text after "ER|" in a dialog.
 */
package com.software.nac.winstonumeros;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class ConsNum extends AllFunciones implements View.OnClickListener {
    /**
     * Set to 11 before showInterstitial() is consulted on Back.
     */
    int opc=0;
    ListView listPedidos;
    Button btnBuscar;
    EditText edtN1,edtN2,edtN3;
    /**
     * sdfIng parses the server's dates and builds the query dates; sdfEsp formats dates for
     * display.
     */
    SimpleDateFormat sdfEsp = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat sdfIng = new SimpleDateFormat("yyyy-MM-dd");
    TextView tvr1;
    Button btnLigar,btnNuestraWeb,btnCanal,btnLigarLoto,btnCopiar,btnCompartir;
    /**
     * Chain of step markers handed to the next activity as extra "i"; go appends to it, so the
     * value grows across calls.
     */
    String ret = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cons_num);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Inherited helper that marks entry 5 as the selected navigation button.
        new ButtonsListener(this, new AllFunciones.OnReadyListenerInst()).setSelected(5);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        AdView mAdView = (AdView) findViewById(R.id.adView2);

        mAdView.loadAd(adRequest);
        ((AdView) findViewById(R.id.adView)).setVisibility(View.GONE);
        tvr1=(TextView) findViewById(R.id.tvr1);
        listPedidos=(ListView) findViewById(R.id.ListListado);
        edtN1=(EditText)findViewById(R.id.edtN1);
        edtN2=(EditText)findViewById(R.id.edtN2);
        edtN3=(EditText)findViewById(R.id.edtN3);
        btnBuscar=(Button)findViewById(R.id.btnBuscar);
        btnBuscar.setOnClickListener(this);
        btnLigar=(Button)findViewById(R.id.btnLigar);
        btnLigar.setOnClickListener(this);
        // Runs before the share and copy buttons are wired, so tvr1 already holds the day's
        // combination when they become clickable.
        getL(false);
        // The interstitial is loaded only once the inherited counter reaches the inherited
        // threshold.
        if (getContador()>=  showAdsIn()){
            CargaInterticial();
        }
        btnCompartir=(Button)findViewById(R.id.btnCompartir);btnCompartir.setOnClickListener(this);
        btnCopiar=(Button)findViewById(R.id.btnCopiar);btnCopiar.setOnClickListener(this);
        // The button is relabelled here, and onClick opens a channel URL for it.
        btnNuestraWeb=(Button)findViewById(R.id.btnNuestraWeb);btnNuestraWeb.setOnClickListener(this);btnNuestraWeb.setText("Canal");

    }

    private void getL(boolean recalcular) {

        // "fec2" holds the day the combination was drawn and "nam" holds the combination text.
        SharedPreferences settings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Random r = new Random();
        int randomNum;
        SimpleDateFormat s = new SimpleDateFormat( "yyyy-MM-dd");
        String fec2=s.format(new Date());
        ArrayList<Integer> lista = new ArrayList<Integer>();
        String ret = "", b = "";
        int Cant=0;
        // A new combination is generated once per day
        if (settings.getString("fec2","").equals("") || !settings.getString("fec2","").equals(fec2)) {
            // Up to 50 draws of 0..99; a draw is kept only if its text followed by a comma is not
            // already in b, and setting i to 50 ends the loop once six are kept. The first draw is
            // always kept, so the list is never empty.
            for (int i=0;i<50;i++) {
                randomNum = r.nextInt(100) + 0;
                if (b.indexOf(randomNum+",")<0){
                    lista.add(randomNum);
                    b += randomNum+",";
                    Cant++;
                    if(Cant==6) i=50;
                }
            }
            r.nextInt(10);
            editor.putString("fec2", fec2);
            // Sorted ascending and zero-padded, so kept draws 42, 3 and 17 become "03-17-42".
            Collections.sort(lista);
            for (Integer numero : lista) {
                ret += isMen(numero.toString()) + "-";
            }
            // Drops the trailing "-" added after the last number.
            ret = ret.substring(0, ret.length() - 1);
            tvr1.setText(ret);
            editor.putString("nam", ret);
            // commit writes synchronously, so the date and combination are stored together before
            // the method returns.
            editor.commit();


        } else{
            // Same day: the stored text is shown and nothing is redrawn.
            tvr1.setText(settings.getString("nam",""));
        }

    }

    /**
     * Pads values below 10 with one leading zero, so "7" becomes "07" and "23" stays "23".
     */
    private String isMen(String numero) {
        int n = Integer.parseInt(numero);
        if(n < 10) return "0" +n;
        return ""+n;
    }

    /**
     * Same padding as isMen, taking an Integer; used for the three numbers of each search result.
     */
    private String getIsMenor(Integer numero) {
        int n =Integer.parseInt(numero.toString()) ;
        if(n < 10) return "0" +n;
        return ""+n;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; MenuVertical opens here only when showInterstitial() returns
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            opc = 11;
            if (!showInterstitial()) go(MenuVertical.class);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean startOpenWebPage(String url) {

        String newUrl=url;boolean iscargado=true;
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
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the toolbar gets no overflow items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With no focused view a new unattached View is used, so the call still gets a window token
     * argument.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Converts yyyy-MM-dd text to dd/MM/yyyy. Null, empty or unparsable input is returned
     * unchanged.
     */
    private String getFecEsp(String fecpedConsIng) {
        String fecpedConsEsp;
        fecpedConsEsp=fecpedConsIng;
        if(fecpedConsIng!=null && !fecpedConsIng.equals("")){
            try {
                Date dt = sdfIng.parse(fecpedConsIng) ;
                fecpedConsEsp = sdfEsp.format(dt) ;
            } catch (ParseException e) {
                e.printStackTrace();

            }

        }
        return fecpedConsEsp;
    }

    private void showMessage(String msg){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(msg)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    @Override
    public void onClick(View v) {
        if(v==btnBuscar){
            // The search runs only if at least one of the three fields has text.
            if(edtN1.getText().toString().equals("")&& edtN2.getText().toString().equals("") && edtN3.getText().toString().equals("")){
                showMessage("Digite al menos un numero");

            } else {
                RequestTask tarea = new RequestTask();
                tarea.execute();
            }
        }
        if (v==btnNuestraWeb) startOpenWebPage("https://www.youtube.com/user/examplechannel");
        if (v==btnCopiar) {
            if (tvr1.getText().toString().equals(""))
                showmsg("No hay combinaciones para copiar");
            else {
                showToast("Se han copiado las combinaciones");
                // Dashes become spaces, so "03-17-42" is copied as "03 17 42".
                setClipboard(this, tvr1.getText().toString().replace("-", " "));
            }
        }
        if(v==btnCompartir){
            if(tvr1.getText().toString().equals("")) showmsg("No hay datos a compartir");
            else{
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody =  tvr1.getText().toString();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Compartir" ));
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Copiado", text));
    }

    private void showmsg(String msg){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(msg)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    /**
     * When i is 1, it appends ",1" to the field ret, so "0" becomes "0,1". It passes ret as extra
     * "i" and finishes this activity, so it is not kept on the back stack.
     */
    private void go(Class desplazamiento, int i) {

        final Intent intent = new Intent(this, desplazamiento);
        final Bundle b=new Bundle();
        if (i==1)
            ret=ret+","+1;
        b.putString("i",ret);
        intent.putExtras(b);

        this.startActivity(intent);
        this.finish();
    }

    /**
     * onPreExecute runs on the UI thread, so it shows the progress dialog and copies the fields
     * there. doInBackground then uses only those copies.
     */
    class RequestTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();
        String n1,n2,n3;
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ConsNum.this,
                    getString(R.string.app_name), getString(R.string.cargando), false);
            handler.setDialog(dialog);
            n1=edtN1.getText().toString();
            n2=edtN2.getText().toString();
            n3=edtN3.getText().toString();
        }
        @Override
        protected String doInBackground(String... uri) {
            // The query sends the three raw field texts plus the window from 30 days ago (f1) to
            // today (f2), both in yyyy-MM-dd.
            String checkurl = getString(R.string.uri2)+"getconsnumwn.php?&a="+n1+"&b="+n2+"&c="+n3+"&f1="+getTresMesesAtras()+"&f2="+getFecActIng();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Replaced in each outcome below: the body on HTTP 200, "ER|Server <code>" otherwise
            // (e.g. "ER|Server 404"), or "ER|Descargando <message>" on an IOException.
            String responseString = "Error";
            HttpsURLConnection connection = null;
            try {
                connection = (HttpsURLConnection) new URL(checkurl).openConnection();
                connection.setAllowUserInteraction(false);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("GET");
                connection.connect();
                int code = connection.getResponseCode();
                if (code == HttpsURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    // The reply is decoded as ISO-8859-1; "&ntilde;" is changed to "ñ" afterwards.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String ret = "";
                    while ((ret = reader.readLine()) != null) {
                        // Lines are rejoined with "\n", and the final trim removes the last one
                        // along with any surrounding blanks.
                        sb.append(ret).append("\n");
                    }
                    inputStream.close();
                    responseString = sb.toString().trim();
                } else {
                    responseString="ER|Server "+code;
                }
            } catch (IOException e) {
                e.printStackTrace();
                responseString="ER|"+"Descargando " + e.getMessage();
            } finally {
                // The connection is released whether the read succeeded, failed or got a non-200
                // code.
                if (connection != null)
                    connection.disconnect();
            }
            // Removes a leading space before OK/ER so the prefix checks below can match; the
            // reply is trimmed, so the last field keeps no line end.
            return responseString.replace(" OK","OK").replace(" ER","ER").replace("&ntilde;", "ñ");
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any dialog below is shown, so both are never on screen together.
            if (dialog != null) dialog.dismiss();
            if(!result.equals("")) {
                if (result.equals("Error"))	showMessage("Error de Conexion");
                else {
                    String s[];
                    if ((result.startsWith("OK|") || result.startsWith("ER|"))) {
                        // Splits the reply into fields; s[0] is "OK" or "ER". A bare "OK|" yields
                        // only s[0], so the list is set to an empty adapter.
                        s=result.split("\\|");
                        if (result.startsWith("OK|")) {
                            ArrayList<HashMap<String, String>> listaConsumo = new ArrayList<HashMap<String, String>>();
                            HashMap<String, String> map;int i;
                            for(i=1;i<s.length;i++) {
                                // Each record is n1;n2;n3;date;name. For example
                                // "5;17;42;<date>;X" gives the row X, the date in dd/MM/yyyy, then
                                // 05, 17 and 42.
                                String v[]=s[i].split(";");
                                map = new HashMap<String, String>();
                                map.put("nom", v[4]);
                                map.put("fec", getFecEsp(v[3]));
                                map.put("n1", getIsMenor(Integer.parseInt(v[0])));
                                map.put("n2", getIsMenor(Integer.parseInt(v[1])));
                                map.put("n3", getIsMenor(Integer.parseInt(v[2])));
                                listaConsumo.add(map);
                            }
                            // Keys are bound in order to txt1..txt5 of the row layout, so the name
                            // is shown first and the three numbers last.
                            SimpleAdapter adaptador = new SimpleAdapter(ConsNum.this, listaConsumo, R.layout.lyconsnum,
                                    new String[]{"nom","fec","n1","n2","n3"},
                                    new int[]{R.id.txt1,R.id.txt2,R.id.txt3,R.id.txt4,R.id.txt5});
                            listPedidos.setAdapter(adaptador);
                            hideKeyboard(ConsNum.this);
                        } else if(result.startsWith("ER|")) showMessage(s[1]);
                    }else showMessage("Error en los datos de conexion con el servidor");
                }
            }else showMessage("Error no se recibieron los datos del servidor");
        }
    }
    String getFecActIng(){
        Calendar calendar = Calendar.getInstance();
        return sdfIng.format(calendar.getTime());
    }
    /**
     * Despite its name, it returns the date 30 days before today, used as the query's lower bound
     * f1.
     */
    public String getTresMesesAtras() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);
        return sdfIng.format(calendar.getTime());
    }

}
