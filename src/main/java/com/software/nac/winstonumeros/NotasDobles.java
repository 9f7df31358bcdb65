/*
 * Keeps a running score for a two-team game in a local SQLite table. Each point entry for either
 * team becomes one row. carga() rebuilds the list and both totals from those rows after every
 * change. When a total reaches the target stored in preferences, carga() records the result in a
 * winners table, empties the entries and moves to the winner screen. The database is opened in
 * onCreate and must stay open for ReadA, ReadB and carga. go() closes it before leaving, and
 * onDestroy closes it again.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotasDobles extends AppCompatActivity {
    String eqp1 = "";
    String eqp2 = "";
    int p = 200;
    /**
     * Opened once by OpendbConn in onCreate and closed by go() or onDestroy; every query below
     * assumes it is open.
     */
    SQLiteDatabase Conn = null;
    /**
     * These three counters are reset and recomputed from the table on every carga(), never updated
     * incrementally.
     */
    int totEqp1 = 0;
    int totEqp2 = 0;
    int noJug = 0;
    LinearLayout lyPrinc, lyraiz;
    ListView lvEquipoA;
    TextView tveqp1, tveqp2, tvres1, tvres2, tvp;
    ArrayList<buscResApunteA> resultsA = new ArrayList<buscResApunteA>();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    buscResApunteA sr1A;
    EditText edtEqp1, edtEqp2;
    Button btnDelete, btnAdd;
    /**
     * Target score read from preferences key "ptos", 200 when unset; the first team whose total
     * reaches it wins.
     */
    int ptos;
    /**
     * True when the losing team ended with 0 points; passed to the winner screen as extra "l".
     */
    boolean isLiza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notas_dobles);
        com.google.android.gms.ads.AdView madView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        madView.loadAd(adRequest);
        lyPrinc = (LinearLayout) findViewById(R.id.lyPrinc);
        lyraiz = (LinearLayout) findViewById(R.id.lyraiz);
        lvEquipoA = (ListView) findViewById(R.id.listA);
        tveqp1 = (TextView) findViewById(R.id.tveqp1);
        tveqp2 = (TextView) findViewById(R.id.tveqp2);
        tvres1 = (TextView) findViewById(R.id.tvres1);
        tvres2 = (TextView) findViewById(R.id.tvres2);
        tvp = (TextView) findViewById(R.id.tvp);
        edtEqp1 = (EditText) findViewById(R.id.edtEqp1);
        edtEqp2 = (EditText) findViewById(R.id.edtEqp2);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        String eqq1 = prefs.getString("eqp1", "Nosotros");
        String eqq2 = prefs.getString("eqp2", "Ellos");
        ptos = prefs.getInt("ptos", 200);
        tveqp1.setText(eqq1);
        tveqp2.setText(eqq2);
        tvres1.setText("0");
        tvres2.setText("0");
        tveqp1.setText("" + eqq1);
        tveqp2.setText("" + eqq2);
        // getNumEnt groups digits using the default locale, e.g. a target of 1500 shows as
        // "Primero a 1,500 puntos" in an English locale.
        tvp.setText("Primero a " + getNumEnt(ptos) + " puntos");
        // The database has to be opened before carga() queries it. If the stored target was
        // lowered below a total already in the table, this first load records a winner and leaves
        // the screen straight away.
        OpendbConn();
        carga();
        edtEqp1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in either field commits both fields. The listener can fire for both key
                // down and key up, but the second pass finds the fields already cleared. Returning
                // false lets the key continue to the default handling.
                if (keyCode == event.KEYCODE_ENTER) {
                    ReadA();
                    ReadB();
                }
                return false;
            }
        });
        edtEqp2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_ENTER) {
                    ReadA();
                    ReadB();
                }
                return false;
            }
        });


        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(NotasDobles.this);
                // Setting Dialog Title
                alertDialog.setTitle("Confirme");
                // Setting Dialog Message
                alertDialog.setMessage("Realmente desea eliminar estas notas?");
                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing every row resets both totals, and carga() then shows 0
                                // to 0 with an empty list.
                                Conn.execSQL("DELETE FROM JAGADADOBLE  ");
                                carga();
                                dialog.dismiss();
                            }
                        }
                );
                // Setting Negative "NO" Button
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Showing Alert Message
                alertDialog.create().show();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadA();
                ReadB();
            }
        });
        // Tapping the background, the main layout or a list row also commits whatever is typed in
        // both fields.
        lyraiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadA();
                ReadB();
            }
        });
        lyPrinc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadA();
                ReadB();
            }
        });
        lvEquipoA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadA();
                ReadB();
            }
        });
        // Losing focus commits only this field's own pending value.
        edtEqp1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ReadA();
                }
            }
        });
        edtEqp2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ReadB();
                }
            }
        });
    }

    /**
     * Adds one row for team 2 with EQUIPO1 set to 0 and the typed text bound as EQUIPO2, then
     * reloads. The ID written is always 1, so rows are told apart only by position.
     */
    private void ReadB() {
        // Once a reload has recorded a winner this screen is finishing and its database is
        // closed, so the other field is not read.
        if (!isFinishing() && !edtEqp2.getText().toString().equals("")) {
            Conn.execSQL("INSERT INTO JAGADADOBLE (ID,EQUIPO1,EQUIPO2) Values(1,0,?); ",
                    new Object[]{edtEqp2.getText().toString()});
            // Clearing the field keeps a later trigger, such as focus loss or the key-up after
            // Enter, from inserting the same value again.
            edtEqp2.setText("");
            carga();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            // Back leaves for the team-entry screen with empty names, 0 points and -1 for the
            // loser's points; go() closes the database first.
            go(EquipoDoble.class, "", 0, false, "", -1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }






    /**
     * Mirror of ReadB for team 1: the typed text goes to EQUIPO1 and EQUIPO2 is 0.
     */
    private void ReadA() {
        if (!isFinishing() && !edtEqp1.getText().toString().equals("")) {
            Conn.execSQL("INSERT INTO JAGADADOBLE (ID,EQUIPO1,EQUIPO2) Values(1,?,0); ",
                    new Object[]{edtEqp1.getText().toString()});
            edtEqp1.setText("");
            carga();
        }
    }

    /**
     * Recomputes everything from the JAGADADOBLE rows, refreshes the list and totals, and ends the
     * game when a total reaches ptos.
     */
    private void carga() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edtEqp1.getApplicationWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(edtEqp2.getApplicationWindowToken(), 0);
        resultsA.clear();
        totEqp1 = 0;
        totEqp2 = 0;
        noJug = 0;
        Cursor c = Conn
                .rawQuery(" SELECT  " + "  " + "ID,EQUIPO1,EQUIPO2"
                        + "  FROM  JAGADADOBLE  ", null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                sr1A = new buscResApunteA();
                noJug++;
                // A row counts for team 1 only when EQUIPO1 is positive. Otherwise its EQUIPO2 is
                // added to team 2, so a team-2 entry of -20 lowers team 2's total by 20.
                if (c.getInt(1) > 0) {
                    totEqp1 = totEqp1 + c.getInt(1);
                    sr1A.setJugada(getNumEnt(c.getInt(1)));
                    // Entries are numbered from 1 in the order the cursor returns them.
                    sr1A.setIDTrans("Jugada " + noJug);
                    sr1A.setIDSec("0");
                } else {
                    totEqp2 = totEqp2 + c.getInt(2);
                    sr1A.setJugada("0");
                    sr1A.setIDTrans("Jugada " + noJug);
                    sr1A.setJugada("0");
                    sr1A.setIDSec(getNumEnt(c.getInt(2)));
                }
                resultsA.add(sr1A);
                c.moveToNext();
            }
        }
        // The cursor is not required anymore
        c.deactivate();
        c.close();
        lvEquipoA.setAdapter(new AdapBaseApunteA(NotasDobles.this, resultsA, 0));
        tvres1.setText("" + totEqp1);
        tvres2.setText("" + totEqp2);
        // Team 1 is checked first, so it wins if both totals reach the target in one reload.
        // Example: ptos 200, team 1 at 150 plus an entry of 60 gives 210, which is at least 200,
        // so team 1 wins.
        if (totEqp1 >= ptos) {
            // The winner's ID comes from getLastGan before the insert, one above the current
            // maximum.
            Conn.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA,PUNTPERDEDOR) Values(?,?,?,?,?,?); ",
                    new Object[]{getLastGan(), tveqp1.getText().toString(), totEqp1, tveqp2.getText().toString(), getFec(), totEqp2});
            // The entries are emptied so a new game on this table starts at zero.
            Conn.execSQL("DELETE FROM JAGADADOBLE  ");
            // Example: a 200 to 0 finish sets isLiza true, while 200 to 35 sets it false.
            if (totEqp2 > 0) {
                isLiza = false;
            } else {
                isLiza = true;
            }
            // go() closes the database and finishes the activity, which is why ReadA and ReadB
            // check isFinishing before writing.
            go(GanadorDoble.class, tveqp1.getText().toString(), totEqp1, isLiza, tveqp2.getText().toString(), totEqp2);
        } else if (totEqp2 >= ptos) {
            Conn.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA,PUNTPERDEDOR) Values(?,?,?,?,?,?); ",
                    new Object[]{getLastGan(), tveqp2.getText().toString(), totEqp2, tveqp1.getText().toString(), getFec(), totEqp1});
            Conn.execSQL("DELETE FROM JAGADADOBLE  ");
            if (totEqp1 > 0) {
                isLiza = false;
            } else {
                isLiza = true;
            }
            go(GanadorDoble.class, tveqp2.getText().toString(), totEqp2, isLiza, tveqp1.getText().toString(), totEqp1);
        }
    }

    /**
     * Returns one more than the highest ID in GANADOR. On an empty table MAX(ID) is NULL, which is
     * read here as 0, so the first winner gets ID 1.
     */
    int getLastGan() {
        int i = 0;
        Cursor c = Conn
                .rawQuery(" SELECT  " + "  " + "MAX(ID)"
                        + "  FROM  GANADOR  ", null);
        if (c != null && c.moveToFirst()) {
            i = c.getInt(0);
        }
        c.deactivate();
        c.close();
        return (i + 1);
    }

    private void OpendbConn() {
        // Opens only when no connection exists; the file path comes from a string resource, and
        // CREATE_IF_NECESSARY creates the file if it is absent.
        if (Conn == null) {
            Conn = SQLiteDatabase.openDatabase(getString(R.string.dbPathtarjeta), null,
                    SQLiteDatabase.CREATE_IF_NECESSARY);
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
     * Closes the database, then opens the next screen with the winner name and points ("e", "p"),
     * the zero-points flag ("l") and the loser name and points ("ep", "pp"), and finishes this
     * one.
     */
    private void go(Class next, String equipo, int puntos, boolean isLiza, String equipoP, int puntosP) {
        ClosedbConn();
        Intent intent = new Intent(this, next);
        Bundle bundle = new Bundle();
        bundle.putString("e", equipo);
        bundle.putInt("p", puntos);
        bundle.putBoolean("l", isLiza);
        bundle.putString("ep", equipoP);
        bundle.putInt("pp", puntosP);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Groups thousands with the locale separator and shows no decimals, e.g. 1234567 becomes
     * 1,234,567 in an English locale.
     */
    DecimalFormat dfEnt = new DecimalFormat("#,###,###,###");

    String getNumEnt(int p) {
        return dfEnt.format(p);
    }

    /**
     * Today's local date as year-month-day, e.g. 2024-03-05, stored in GANADOR.FECHA.
     */
    public String getFec() {
        Date dNow = new Date();
        String currentDateTimeString = sdf.format(dNow);
        return currentDateTimeString;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notas_dobles, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
