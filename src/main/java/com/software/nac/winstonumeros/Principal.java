/*
 * Runs the main menu screen: it loads two banner ads, wires a navigation drawer and a set of
 * buttons, and makes sure the local SQLite database exists. creardb either creates the database
 * with its four tables and first preference values or opens the existing file. The connection
 * stays in Conn until onDestroy or Salir closes it. Button clicks and selections reported through
 * OnReadyListener move to other screens with go, which finishes this screen, and an interstitial,
 * when one is held, is shown instead of navigating.
 */
package com.software.nac.winstonumeros;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.io.File;

public class Principal extends AllFunciones implements
        View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener
{

    private InterstitialAd mInterstitialAd;
    Button btnCompartir,btnIndividual,btnEquipo,btnHistorial,btnSalir;

    /**
     * Shared by creardb, Salir and onDestroy; it is opened at most once per screen and is not
     * reset to null after closing.
     */
    SQLiteDatabase Conn=null;

    int opc=0;
    /**
     * Trail of screen numbers from the "i" extra, extended by go.
     */
    String ret="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mAdView1.loadAd(adRequest1);
        AdView mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mAdView2.loadAd(adRequest2);
        Bundle param = getIntent().getExtras();
        if(param != null)ret = param.getString("i");

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle actionBarDrawer = new ActionBarDrawerToggle(this, drawer,null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(actionBarDrawer);
        actionBarDrawer.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // 5 is the index that OnReadyListener.ready answers by opening the drawer.
        new ButtonsListener(this,new OnReadyListener()).setSelected(5);
        
        btnCompartir= (Button)findViewById(R.id.btnCompartir);
        btnCompartir.setOnClickListener(this);

        btnEquipo= (Button)findViewById(R.id.btnEquipo);
        btnEquipo.setOnClickListener(this);

        btnIndividual= (Button)findViewById(R.id.btnIndividual);
        btnIndividual.setOnClickListener(this);

        btnSalir= (Button)findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(this);
        // The button starts hidden, but its click handler is registered, so making it visible
        // re-enables the table wipe in onClick.
        btnSalir.setVisibility(View.GONE);

        btnHistorial= (Button)findViewById(R.id.btnHistorial);
        btnHistorial.setOnClickListener(this);
        creardb();

    }

    private void creardb()
    {
        // Whether a file exists at dbPathtarjeta decides the path. If it is missing, the database
        // named dbfilename is created with its tables and default preferences; if it exists,
        // OpendbConn opens that file read-write.
        File file = new File(getString(R.string.dbPathtarjeta));
        if(!file.exists()==true)
        {
            Conn = openOrCreateDatabase(getString(R.string.dbfilename), MODE_PRIVATE, null);
            final String CMD_SQL1 =     "CREATE TABLE JAGADADOBLE(" +
                                        "ID INT," +
                                        "EQUIPO1 TEXT," +
                                        "EQUIPO2 TEXT," +
                                        "FECHA DATE," +
                                        "HORA TEXT" +
                                        ");";

            final String CMD_SQL2 =     "CREATE TABLE JAGADAMULTIPLE(" +
                                        "ID INT," +
                                        "EQUIPO1 TEXT," +
                                        "EQUIPO2 TEXT," +
                                        "EQUIPO3 TEXT," +
                                        "EQUIPO4 TEXT," +
                                        "FECHA DATE," +
                                        "HORA TEXT" +
                                        ");";


            final String CMD_SQL3 =     "CREATE TABLE DETAJAGADADOBLE(" +
                                        "ID INT," +
                                        "PEQUIPO1 TEXT," +
                                        "PEQUIPO2 TEXT," +
                                        "NOJUGADA INT" +
                                        ");";


            final String CMD_SQL5 =     "CREATE TABLE GANADOR(" +
                                        "ID INT," +
                                        "EQUIPO TEXT," +
                                        "EQPPERDEDOR TEXT," +
                                        "PUNTOS INT," +
                                        "FECHA DATE," +
                                        "PUNTPERDEDOR INT" +
                                        ");";

            // Each CREATE TABLE runs once here; execSQL throws SQLException if a table already
            // exists, and this block runs only when the file check found no database.
            Conn.execSQL(CMD_SQL1);
            Conn.execSQL(CMD_SQL2);
            Conn.execSQL(CMD_SQL3);
            Conn.execSQL(CMD_SQL5);

            SharedPreferences pref = getSharedPreferences("perfil", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Logs the stored vdb value, with 1 as the fallback, before it is overwritten below.
            Log.e("ERR INI","VERSION DE LA DB: "+pref.getInt("vdb",1));
            editor.putString("dirimp", "bth://00:00:00:00:00:00");
            editor.putString("nomequ", "EQP000");
            editor.putInt("vdb", 1);
            // commit writes the three values synchronously before onCreate continues.
            editor.commit();
        }else OpendbConn();

    }

    private void OpendbConn()
    {
        // The null test keeps a second call from opening another connection, and
        // CREATE_IF_NECESSARY lets the open succeed even if the file has gone since the check.
        if(Conn == null) Conn = SQLiteDatabase.openDatabase(getString(R.string.dbPathtarjeta), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
    }
    private void ClosedbConn()
    {
        if(Conn != null) Conn.close();
    }

    // Every way off this screen ends here, so its database is closed; a second close after
    // Salir does nothing.
    @Override
    protected void onDestroy() {
        ClosedbConn();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public void onClick(View v)
    {
        if(v==btnCompartir)
        {
           String cad= "Esta aplicación te podría interesar para anotar"
                    +" las manos de dominos descargala en este enlace -\n" +
                    " https://play.google.com/store/apps/details?id=com.ask.dominonota";

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT,cad);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Comparte");
            startActivity(Intent.createChooser(sendIntent, "Compartir en"));
        }
        if(v==btnHistorial) go(historial.class,0);
        if(v==btnIndividual) go(JuegosMultiples.class,1);
        if(v==btnSalir)
        {
            // Only the two match tables are emptied; DETAJAGADADOBLE and GANADOR keep their rows.
            Conn.execSQL("DELETE FROM JAGADADOBLE  ");
            Conn.execSQL("DELETE FROM JAGADAMULTIPLE  ");
            ClosedbConn();
            finish();

        }
        if(v==btnEquipo) go(EquipoDoble.class,1);
    }



    public boolean startOpenWebPage(String url) {
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(intent);
            return true;
        } catch (Exception ex) {
            if(url.startsWith("http://")) {
                url = url.replace("http://", "https://");
                return startOpenWebPage(url);
            }
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back always consumes the key. With an interstitial held it shows the ad; otherwise
            // it moves to MenuVertical through the single-argument go overload.
            opc=1;
            if(mInterstitialAd!=null)mInterstitialAd.show(this);
            else
            {go(MenuVertical.class);}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void go(Class c,int add)
    {
        final Intent intent = new Intent(Principal.this, c);
        Bundle mBundle = new Bundle();
        // For ret ",5" and add 1, the next screen receives ",5,3".
        if(add==1)ret+=",3";
        mBundle.putString("i", ret);
        intent.putExtras(mBundle);
        startActivity(intent);
        finish();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Maps the index reported by ButtonsListener to an action: 1 to 4 go to other screens unless
     * an interstitial is shown, 5 opens the drawer, 6 opens a fixed web address through
     * startOpenWebPage, and 0 calls eventSalir.
     */
    private class OnReadyListener implements ButtonsListener.ReadyListener
    {
        @Override
        public  void ready(int selected)
        {
            opc=selected;
            if(opc==1){                                     if(mInterstitialAd!=null)mInterstitialAd.show(Principal.this); else go(Pub.class,1);}
            // Res, Suscripcion and LigPal are given add values 2, 3 and 5, which go does not treat
            // as 1, so among these four only Pub extends the trail.
            if(opc==2){                                     if(mInterstitialAd!=null)mInterstitialAd.show(Principal.this); else go(Res.class,2);}
            if(opc==3){                                     if(mInterstitialAd!=null)mInterstitialAd.show(Principal.this); else go(Suscripcion.class,3);}
            if(opc==4){                                     if(mInterstitialAd!=null)mInterstitialAd.show(Principal.this); else go(LigPal.class,5);}
            if(opc==5){                                     drawer.openDrawer(GravityCompat.START);                        }
            if(opc==6){   startOpenWebPage("https://api.whatsapp.com/send?phone=10000000000");                             }
            if(opc==0){                                     eventSalir();     }
        }
    }
}
