/*
 * Sets up a two-team game: the user enters two team names and a target score, and those values are
 * saved to the "MyPref" preferences and passed on to the NotasDobles screen. Saved values are read
 * back into the fields in onCreate, which also opens a SQLite database that stays open until go()
 * or onDestroy closes it. The Volver button and the back key both return to Principal with empty
 * names and zero points. Every move to another screen goes through go(), which closes the
 * database, sends the values as extras and finishes this activity.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.widget.Toast;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EquipoDoble extends AppCompatActivity implements View.OnClickListener{
    Button btnVolver;
    Button btnEquipo;
    EditText edtEqp1,edtEqp2,edtPuntos;
    String Eqp1, Eqp2;
    SQLiteDatabase Conn=null;
    int cPuntos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipo_doble);
        // Two banner ads are loaded, each with its own request built the same way.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
        AdView mAdView2 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView2.loadAd(adRequest2);
        btnVolver = (Button)findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(this);
        btnEquipo = (Button)findViewById(R.id.btnEquipo);
        btnEquipo.setOnClickListener(this);
        edtEqp1 = (EditText)findViewById(R.id.edtEqp1);
        edtEqp2 = (EditText)findViewById(R.id.edtEqp2);
        edtPuntos = (EditText)findViewById(R.id.edtEqpPuntos);

        // "Ellos", "Nosotros" and 200 serve as the defaults when nothing has been stored yet.
        SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE);
        String CargaEqp1 = settings.getString("eqp1", "Ellos");
        String CargaEqp2 = settings.getString("eqp2", "Nosotros");
        int CargaPtos = settings.getInt("ptos", 200);

        // A stored value equal to its default leaves the field blank, and onClick maps a blank
        // field back to that same default, so the saved and shown values stay consistent.
        if(!CargaEqp1.equals("Ellos"))
            edtEqp1.setText(CargaEqp1);
        if(!CargaEqp2.equals("Nosotros"))
            edtEqp2.setText(CargaEqp2);
        if(CargaPtos != 200)
            edtPuntos.setText((CargaPtos+""));

        OpendbConn();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_equipo_doble, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        if(view == btnVolver)
            go(Principal.class,"","",0);

        if(view == btnEquipo)
        {
            // Eqp1, Eqp2 and cPuntos are held in fields so the save and the go() call below read
            // the same resolved values.
            if(edtEqp1.getText().toString().equals(""))
                Eqp1 = "Ellos";
            else
                Eqp1 = edtEqp1.getText().toString();

            if(edtEqp2.getText().toString().equals(""))
                Eqp2 = "Nosotros";
            else
                Eqp2 = edtEqp2.getText().toString();

            // Blank points fall back to 200; non-numeric or out-of-int-range text is turned down
            // with a message and nothing is saved or opened.
            if(edtPuntos.getText().toString().equals(""))
                cPuntos = 200;
            else
                try {
                    cPuntos = Integer.parseInt(edtPuntos.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "La cantidad de puntos no es valida", Toast.LENGTH_SHORT).show();
                    return;
                }


            // Negative numbers parse without error and are stopped here. Any value under 200 only
            // shows the dialog, so nothing is saved and the screen stays open.
            if(cPuntos < 200)
            {
                new AlertDialog.Builder(this).setTitle("Domino Nota").setMessage("La cantidad  de puntos no puede ser menor de 200").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                }).show();
            }
            else
            {
                // All three keys are written together, so the next onCreate restores this exact
                // set.
                SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("eqp1", Eqp1);
                editor.putString("eqp2", Eqp2);
                editor.putInt("ptos", cPuntos);
                editor.apply();
                editor.commit();
                // For example, blank fields with 250 typed as points send "Ellos", "Nosotros" and
                // 250 to NotasDobles.
                go(NotasDobles.class,Eqp1,Eqp2,cPuntos);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run and go()
        // decides where the user lands.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go(Principal.class,"","",0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void OpendbConn() {

        if (Conn == null) {
            // Opens an existing database at the path held in a string resource, in read-write mode
            // without localized collators; the open throws if the file cannot be opened.
            Conn = SQLiteDatabase.openDatabase(
                    getString(R.string.dbPathtarjeta),
                    null,
                    SQLiteDatabase.OPEN_READWRITE |
                            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
    }

    private void ClosedbConn() {
        if (Conn != null)
            Conn.close();
    }

    // A screen that goes without go() (rotation, the system) closes its database here; a second
    // close after go() does nothing.
    @Override
    protected void onDestroy() {
        ClosedbConn();
        super.onDestroy();
    }

    /**
     * The database is closed before the next screen starts. The extras use the keys "e1", "e2" and
     * "p", which the receiving screen must read. finish() removes this activity from the back
     * stack.
     */
    private void go(Class ClassToGo, String eqp1, String eqp2, Integer ptos){
        ClosedbConn();
        Intent Enviar = new Intent(this, ClassToGo);
        Bundle b = new Bundle();

        b.putString("e1",eqp1);
        b.putString("e2",eqp2);
        b.putInt("p",ptos);

        Enviar.putExtras(b);
        startActivity(Enviar);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is reported as handled but performs no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
