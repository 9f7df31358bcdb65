/*
 * Collects up to four player names and a points target, then saves them and opens EquipoMultiple.
 * Fields are pre-filled from the "MyPref" preferences only where the stored value differs from its
 * default. On Entrar, blank names become "Jugador N", blank points become 100, and points that do
 * not parse stop the flow. An SQLite connection is opened in onCreate and closed by go() before
 * leaving, with onDestroy as a second path. Volver and the back key both lead to Principal.
 */
package com.software.nac.winstonumeros;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class JuegosMultiples extends AppCompatActivity implements View.OnClickListener {

    Button btnEntrar;
    Button btnVolver;

    String Eqp1;
    String Eqp2;
    String Eqp3;
    String Eqp4;

    /**
     * Points target taken from edtPuntos on Entrar, 100 when the field is blank.
     */
    int cPuntos;

    EditText edtJugador1;
    EditText edtJugador2;
    EditText edtJugador3;
    EditText edtJugador4;
    EditText edtPuntos;
    /**
     * Stays null until OpendbConn(); the null check there is what prevents a second open.
     */
    SQLiteDatabase Conn = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juegos_multiples);

        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest
        .Builder().setRequestAgent("android_studio:ad_template").build();
        adView2.loadAd(adRequest2);


        btnEntrar = (Button)findViewById(R.id.btnEntrar);
        btnEntrar.setOnClickListener(this);

        btnVolver = (Button)findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(this);


        edtJugador1 = (EditText)findViewById(R.id.edtJugador1);
        edtJugador2 = (EditText)findViewById(R.id.edtJugador2);
        edtJugador3 = (EditText)findViewById(R.id.edtJugador3);
        edtJugador4 = (EditText)findViewById(R.id.edtJugador4);
        edtPuntos = (EditText)findViewById(R.id.edtPuntos);

        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        String jug1 = prefs.getString("jug1", "Jugador 1");
        String jug2 = prefs.getString("jug2", "Jugador 2");
        String jug3 = prefs.getString("jug3", "Jugador 3");
        String jug4 = prefs.getString("jug4", "Jugador 4");
        int ptos2  = prefs.getInt("ptos2",100);

        // A stored name equal to its default leaves the field empty, so an untouched field still
        // turns into the same default on Entrar.
        if (!jug1.equals("Jugador 1"))
            edtJugador1.setText(jug1);
        if (!jug2.equals("Jugador 2"))
            edtJugador2.setText(jug2);
        if (!jug3.equals("Jugador 3"))
            edtJugador3.setText(jug3);
        if (!jug4.equals("Jugador 4"))
            edtJugador4.setText(jug4);
        // Likewise a stored 100 leaves the points field empty, and that becomes 100 again on
        // Entrar.
        if (ptos2!=100)
            edtPuntos.setText(ptos2+"");

        OpendbConn();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_equipo_doble, menu);
        return true;
    }




    @Override
    public void onClick(View v) {
        if (v==btnEntrar) {


            // Only a truly empty field gets the default; text made of spaces is kept as the name.
            if (edtJugador1.getText().toString().equals("")) {
                Eqp1 = "Jugador 1";
            } else {
                Eqp1 = edtJugador1.getText().toString();
            }

            if (edtJugador2.getText().toString().equals("")) {
                Eqp2 = "Jugador 2";
            } else {
                Eqp2 = edtJugador2.getText().toString();
            }
            if (edtJugador3.getText().toString().equals("")) {
                Eqp3 = "Jugador 3";
            } else {
                Eqp3 = edtJugador3.getText().toString();
            }

            if (edtJugador4.getText().toString().equals("")) {
                Eqp4 = "Jugador 4";
            } else {
                Eqp4 = edtJugador4.getText().toString();
            }

            // An empty points field means 100; any other text that is not a plain integer is
            // turned down with a message and nothing is saved or opened.
            if (edtPuntos.getText().toString().equals("")) {
                cPuntos = 100;
            } else {
                try {
                    // parseInt accepts signs, so "-5" is taken as is, while "12a" or "99999999999"
                    // (too large for an int) throws and ends in the message below.
                    cPuntos = Integer.parseInt(edtPuntos.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "La cantidad de puntos no es valida", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


        // Reached only after a valid or default points value, so the four names and cPuntos are
        // all set together.
        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor edit= preferences.edit();

        edit.putString("jug1",Eqp1);
        edit.putString("jug2",Eqp2);
        edit.putString("jug3",Eqp3);
        edit.putString("jug4",Eqp4);
        edit.putInt("ptos2",cPuntos);
        // apply() updates the in-memory values and writes in the background; commit() then writes
        // the same editor again and waits for the result.
        edit.apply();
        edit.commit();
        // go() closes the database before opening the next screen and finishes this one.
        go(EquipoMultiple.class,"","",0);
        }

        if (v==btnVolver) {
            go(Principal.class,"","",0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like Volver, so it also closes the database and finishes this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                go(Principal.class,"","",0);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void OpendbConn()
    {
        // CREATE_IF_NECESSARY creates the file at that path when it does not exist yet.
        if(Conn == null)
        {
            // The database path comes from a string resource.
            Conn = SQLiteDatabase.openDatabase(getString(R.string.dbPathtarjeta), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        }
    }

    private void ClosedbConn()
    {
        // Conn is not reset to null after close.
        if(Conn!= null)
        {
            Conn.close();
        }
    }

    // A screen that goes without go() (rotation, the system) closes its database here; a second
    // close after go() does nothing.
    @Override
    protected void onDestroy() {
        ClosedbConn();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void go(Class clase, String Nombre1, String Nombre2, Integer points)
    {
        // Closed before leaving, so the next screen does not start while this connection is still
        // open.
        ClosedbConn();
        Intent intent = new Intent(JuegosMultiples.this,clase );
        Bundle b = new Bundle();
        b.putString("e1", Nombre1);
        b.putString("e2", Nombre2);
        b.putInt("p",points);
        intent.putExtras(b);
        startActivity(intent);
        finish();

    }
}
