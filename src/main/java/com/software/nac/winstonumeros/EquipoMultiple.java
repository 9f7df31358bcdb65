/*
 * Keeps a running score for four players in a local SQLite table, where each score typed into one
 * of four fields becomes one row of JAGADAMULTIPLE and the screen's totals are then rebuilt from
 * the whole table by carga(). Names come from shared preferences, along with the target score (key
 * "ptos2", default 100). Enter, a tap on the background layouts or the list, the add button and
 * leaving a field all submit scores through ReadA() to ReadD(), and each of these reloads after
 * its insert. When a reload finds a total at or above the target, it stores a GANADOR row, empties
 * the play table and moves to the winner screen through go(), which closes the database and
 * finishes this activity.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.content.Context;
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

/**
 * Holds one open SQLiteDatabase in Conn from onCreate until go() or onDestroy closes it, and all
 * reads and writes go through that one connection.
 */
public class EquipoMultiple extends AppCompatActivity {
    SQLiteDatabase Conn = null;
    EditText edtEqp1,edtEqp2,edtEqp3,edtEqp4,edtPuntos;
    TextView tveqp1, tveqp2, tveqp3, tveqp4, tvres1, tvres2, tvres3, tvres4, tvp;
    Button btnAdd, btnDelete, btnEquipo, btnVolver;
    buscResApunteA sr1A;
    ListView lvEquipoA;
    /**
     * Rows for the list adapter, cleared and refilled from the table on every carga() call, one
     * entry per stored play in query order.
     */
    ArrayList<buscResApunteA> resultsA = new ArrayList<buscResApunteA>();
    LinearLayout lydown, lyPrinc, lyraiz;
    /**
     * The four totals and noJug are reset and recomputed from scratch inside carga(), so they
     * always mirror the table after a reload; ptos is the winning target read once in onCreate.
     */
    int totEqp1 = 0, totEqp2 = 0, totEqp3 = 0, totEqp4 = 0, noJug = 0,ptos;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    int cPuntos;
    String Eqp1, Eqp2;
    DecimalFormat dfEnt = new DecimalFormat("#,###,###,###");
    /**
     * Set only when a winner is found: true when every other total is zero, and passed to the
     * winner screen as extra "l".
     */
    boolean isLiza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipo_multiple);

        AdView mAdView = findViewById(R.id.adView);
        // The ad is requested before the views are wired, independent of the score logic.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        tveqp1 = (TextView) findViewById(R.id.tveqp1);
        tveqp2 = (TextView) findViewById(R.id.tveqp2);
        tveqp3 = (TextView) findViewById(R.id.tveqp3);
        tveqp4 = (TextView) findViewById(R.id.tveqp4);
        tvres1 = (TextView) findViewById(R.id.tvres1);
        tvres2 = (TextView) findViewById(R.id.tvres2);
        tvres3 = (TextView) findViewById(R.id.tvres3);
        tvres4 = (TextView) findViewById(R.id.tvres4);
        tvp = (TextView) findViewById(R.id.tvp);
        edtEqp1 = (EditText) findViewById(R.id.edtEqp1);
        edtEqp2 = (EditText) findViewById(R.id.edtEqp2);
        edtEqp3 = (EditText) findViewById(R.id.edtEqp3);
        edtEqp4 = (EditText) findViewById(R.id.edtEqp4);
        // Player names fall back to "Jugador 1" to "Jugador 4" when the preference keys jug1 to
        // jug4 are absent.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        String nameA1 = prefs.getString("jug1", "Jugador 1");
        String nameA2 = prefs.getString("jug2", "Jugador 2");
        String nameA3 = prefs.getString("jug3", "Jugador 3");
        String nameA4 = prefs.getString("jug4", "Jugador 4");
        ptos = prefs.getInt("ptos2", 100);
        tveqp1.setText(nameA1);
        tveqp2.setText(nameA2);
        tveqp3.setText(nameA3);
        tveqp4.setText(nameA4);
        tvres1.setText("0");
        tvres2.setText("0");
        tvres3.setText("0");
        tvres4.setText("0");
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        lydown = (LinearLayout) findViewById(R.id.lydown);
        lyPrinc = (LinearLayout) findViewById(R.id.lyPrinc);
        lyraiz = (LinearLayout) findViewById(R.id.lyraiz);
        lvEquipoA = (ListView) findViewById(R.id.listA);

        // Enter submits all four fields, not only the one being edited. onKey also fires for the
        // key-up of the same press, but by then the fields are empty and each ReadX call does
        // nothing.
        edtEqp1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key continue to the EditText as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ReadA();
                    ReadB();
                    ReadC();
                    ReadD();
                }
                return false;
            }
        });
        edtEqp2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ReadA();
                    ReadB();
                    ReadC();
                    ReadD();
                }
                return false;
            }
        });
        edtEqp3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ReadA();
                    ReadB();
                    ReadC();
                    ReadD();
                }
                return false;
            }
        });
        edtEqp4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ReadA();
                    ReadB();
                    ReadC();
                    ReadD();
                }
                return false;
            }
        });
        // Clearing needs a confirmation; on SI every play row is deleted and carga() then shows
        // empty totals.
        btnDelete.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             final AlertDialog.Builder alert = new AlertDialog.Builder(EquipoMultiple.this);
                                             alert.setTitle("Confirme");
                                             alert.setMessage("Realmente desea eliminar estas notas?");
                                             alert.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int whichButton) {
                                                     Conn.execSQL("DELETE FROM JAGADAMULTIPLE  ");
                                                     carga();
                                                     dialog.dismiss();
                                                 }
                                             });
                                             alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int whichButton) {
                                                     dialog.dismiss();
                                                 }
                                             });
                                             alert.create().show();
                                         }
                                     }
        );
        // The add button and the layout and list taps below all run the same four reads in the
        // order A, B, C, D, so up to four rows can be inserted by one action.
        btnAdd.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          ReadA();
                                          ReadB();
                                          ReadC();
                                          ReadD();
                                      }
                                  }
        );

        lydown.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          ReadA();
                                          ReadB();
                                          ReadC();
                                          ReadD();
                                      }
                                  }
        );
        lyraiz.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          ReadA();
                                          ReadB();
                                          ReadC();
                                          ReadD();
                                      }
                                  }
        );
        lyPrinc.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           ReadA();
                                           ReadB();
                                           ReadC();
                                           ReadD();
                                       }
                                   }
        );
        lvEquipoA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadA();
                ReadB();
                ReadC();
                ReadD();
            }
        });
        // Losing focus submits only that field's own value, unlike the Enter and click handlers,
        // which submit all four.
        edtEqp1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == false) {
                    ReadA();
                }
            }
        });
        edtEqp2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == false) {
                    ReadB();
                }
            }
        });
        edtEqp3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == false) {
                    ReadC();
                }
            }
        });
        edtEqp4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == false) {
                    ReadD();
                }
            }
        });
        // The target is shown with grouping separators from dfEnt, for example 1500 as "1,500" in
        // an English locale.
        tvp.setText("Primero a "+getNumEnt(ptos)+" puntos");
        // The database must be open before the first carga() call, which reads from it.
        OpendbConn();
        carga();
    }

    /**
     * Rebuilds the whole screen from JAGADAMULTIPLE and then checks for a winner, so every insert
     * and delete ends by calling it. The keyboard is hidden first so the refreshed list and totals
     * are visible.
     */
    private void carga() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtEqp1.getApplicationWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtEqp2.getApplicationWindowToken(), 0);
        Cursor lista;
        resultsA.clear();
        totEqp1 = 0;
        totEqp2 = 0;
        totEqp3 = 0;
        totEqp4 = 0;
        noJug = 0;
        // Columns 1 to 4 are EQUIPO1 to EQUIPO4; ID is selected but not read below.
        lista = Conn.rawQuery(" SELECT  ID,EQUIPO1,EQUIPO2,EQUIPO3,EQUIPO4  FROM  JAGADAMULTIPLE  ", null);
        if (lista != null) {
            if (lista.moveToFirst()) {
                do {
                    sr1A = new buscResApunteA();
                    // noJug numbers rows in query order, which gives the "J 1", "J 2" labels,
                    // because the stored ID is the same for every row.
                    noJug++;
                    // Each row is counted for only the first player whose column is positive,
                    // checked from 1 to 4. A row with nothing positive still adds an empty entry
                    // to the list but changes no total.
                    if (lista.getInt(1) > 0) {
                        totEqp1 = totEqp1 + lista.getInt(1);
                        sr1A.setJugada(getNumEnt(lista.getInt(1)));
                        sr1A.setIDTrans(getNumEnt(lista.getInt(2)));
                        sr1A.setIDSec("J " + noJug);
                        sr1A.setDesc(lista.getString(3));
                        sr1A.setExtra(lista.getString(4));

                    } else if (lista.getInt(2) > 0) {
                        // The list entry is filled the same way whichever player scored: EQUIPO1
                        // and EQUIPO2 are formatted as numbers, while EQUIPO3 and EQUIPO4 are
                        // passed as raw strings.
                        totEqp2 = totEqp2 + lista.getInt(2);
                        sr1A.setJugada(getNumEnt(lista.getInt(1)));
                        sr1A.setIDTrans(getNumEnt(lista.getInt(2)));
                        sr1A.setIDSec("J " + noJug);
                        sr1A.setDesc(lista.getString(3));
                        sr1A.setExtra(lista.getString(4));
                    } else if (lista.getInt(3) > 0) {
                        totEqp3 = totEqp3 + lista.getInt(3);
                        sr1A.setJugada(getNumEnt(lista.getInt(1)));
                        sr1A.setIDTrans(getNumEnt(lista.getInt(2)));
                        sr1A.setIDSec("J " + noJug);
                        sr1A.setDesc(lista.getString(3));
                        sr1A.setExtra(lista.getString(4));
                    } else if (lista.getInt(4) > 0) {
                        totEqp4 = totEqp4 + lista.getInt(4);
                        sr1A.setJugada(getNumEnt(lista.getInt(1)));
                        sr1A.setIDTrans(getNumEnt(lista.getInt(2)));
                        sr1A.setIDSec("J " + noJug);
                        sr1A.setDesc(lista.getString(3));
                        sr1A.setExtra(lista.getString(4));
                    }

                    // Added after the branch, so the list always has one entry per row even when
                    // no branch ran.
                    resultsA.add(sr1A);


                } while (lista.moveToNext());
            }
        }
        lista.deactivate();
        lista.close();
        // A new adapter is built on each reload rather than notifying the old one.
        lvEquipoA.setAdapter(new AdapBaseApunteA(EquipoMultiple.this, resultsA, 2));

        tvres1.setText(totEqp1 + "");
        tvres2.setText(totEqp2 + "");
        tvres3.setText(totEqp3 + "");
        tvres4.setText(totEqp4 + "");
        // Players are checked in order 1 to 4, so if several totals reach the target at once, the
        // lowest-numbered player is recorded. With ptos 100 and totals 60, 100, 120, 0, player 2
        // wins.
        int lastGan = 0;
        if (totEqp1 >= ptos) {
            lastGan = getLastGan();
            // The winner row stores the name, the total, the other three names joined by commas
            // without spaces, and today's date from getFec(). The ID comes from getLastGan().
            Conn.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA) Values(?,?,?,?,?); ",
                    new Object[]{lastGan, tveqp1.getText().toString(), totEqp1,
                            tveqp2.getText().toString() + "," + tveqp3.getText().toString() + "," + tveqp4.getText().toString(), getFec()});
            Conn.execSQL("DELETE FROM JAGADAMULTIPLE  ");
            // Even after the plays are deleted, the local totals still hold the values just
            // summed, so this test sees the real scores of the other players.
            if (totEqp2 > 0 || totEqp3 > 0 || totEqp4 > 0) {
                isLiza = false;
            } else {
                isLiza = true;
            }
            // go() closes the database and finishes the screen, so nothing after this branch may
            // use Conn, and the ReadX calls that follow it are stopped by their isFinishing()
            // test.
            go(GanadorDoble.class, tveqp1.getText().toString(), totEqp1, isLiza, tveqp2.getText().toString() + "," + tveqp3.getText().toString() + "," + tveqp4.getText().toString());
        } else if (totEqp2 >= ptos) {
            lastGan = getLastGan();
            Conn.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA) Values(?,?,?,?,?);",
                    new Object[]{lastGan, tveqp2.getText().toString(), totEqp2,
                            tveqp1.getText().toString() + "," + tveqp3.getText().toString() + "," + tveqp4.getText().toString(), getFec()});
            Conn.execSQL("DELETE FROM JAGADAMULTIPLE  ");
            if (totEqp1 > 0 || totEqp3 > 0 || totEqp4 > 0) {
                isLiza = false;
            } else {
                isLiza = true;
            }
            go(GanadorDoble.class, tveqp2.getText().toString(), totEqp2, isLiza, tveqp1.getText().toString() + "," + tveqp3.getText().toString() + "," + tveqp4.getText().toString());
        } else if (totEqp3 >= ptos) {
            lastGan = getLastGan();
            Conn.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA) Values(?,?,?,?,?);",
                    new Object[]{lastGan, tveqp3.getText().toString(), totEqp3,
                            tveqp1.getText().toString() + "," + tveqp2.getText().toString() + "," + tveqp4.getText().toString(), getFec()});
            Conn.execSQL("DELETE FROM JAGADAMULTIPLE  ");
            if (totEqp2 > 0 || totEqp1 > 0 || totEqp4 > 0) {
                isLiza = false;
            } else {
                isLiza = true;
            }
            go(GanadorDoble.class, tveqp3.getText().toString(), totEqp3, isLiza, tveqp1.getText().toString() + "," + tveqp2.getText().toString() + "," + tveqp4.getText().toString());
        } else if (totEqp4 >= ptos) {
            lastGan = getLastGan();
            Conn.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA) Values(?,?,?,?,?);",
                    new Object[]{lastGan, tveqp4.getText().toString(), totEqp4,
                            tveqp1.getText().toString() + "," + tveqp2.getText().toString() + "," + tveqp3.getText().toString(), getFec()});
            Conn.execSQL("DELETE FROM JAGADAMULTIPLE  ");
            if (totEqp2 > 0 || totEqp3 > 0 || totEqp1 > 0) {
                isLiza = false;
            } else {
                isLiza = true;
            }
            go(GanadorDoble.class, tveqp4.getText().toString(), totEqp4, isLiza, tveqp1.getText().toString() + "," + tveqp2.getText().toString() + "," + tveqp3.getText().toString());
        }

    }

    /**
     * Produces the next GANADOR ID as the current maximum plus one, for example 8 when the highest
     * stored ID is 7.
     */
    int getLastGan() {
        int igan = 0;
        Cursor lista;
        // MAX gives one row; on an empty table its value is NULL, which getInt reads as 0, so the
        // first winner gets ID 1.
        lista = Conn.rawQuery(" SELECT  MAX(ID)  FROM  GANADOR  ", null);
        if (lista != null) {
            if (lista.moveToFirst()) {
                do {
                    igan = lista.getInt(0);

                } while (lista.moveToNext());
            }
        }
        lista.deactivate();
        lista.close();
        igan = igan + 1;
        return igan;
    }


    private void ReadD() {
        // Once a reload has recorded a winner this screen is finishing and its database is
        // closed, so the remaining fields are not read.
        if (!isFinishing() && !edtEqp4.getText().toString().equals("")) {
            // The score text is bound as EQUIPO4. Every play row is stored with ID 1, so ID does
            // not tell rows apart.
            Conn.execSQL("INSERT INTO JAGADAMULTIPLE (ID,EQUIPO1,EQUIPO2,EQUIPO3,EQUIPO4) Values(1,0,0,0,?); ",
                    new Object[]{edtEqp4.getText().toString()});
            edtEqp4.setText("");
            carga();
        }

    }
    private void ReadC() {
        if (!isFinishing() && !edtEqp3.getText().toString().equals("")) {
            Conn.execSQL("INSERT INTO JAGADAMULTIPLE (ID,EQUIPO1,EQUIPO2,EQUIPO3,EQUIPO4) Values(1,0,0,?,0); ",
                    new Object[]{edtEqp3.getText().toString()});
            edtEqp3.setText("");
            carga();
        }

    }

    private void ReadB() {
        if (!isFinishing() && !edtEqp2.getText().toString().equals("")) {
            Conn.execSQL("INSERT INTO JAGADAMULTIPLE (ID,EQUIPO1,EQUIPO2,EQUIPO3,EQUIPO4) Values(1,0,?,0,0); ",
                    new Object[]{edtEqp2.getText().toString()});
            edtEqp2.setText("");
            carga();
        }

    }

    /**
     * Same steps as ReadB to ReadD, for the first field: skip when empty or finishing, insert one
     * row, clear the field, reload.
     */
    private void ReadA() {
        if (!isFinishing() && !edtEqp1.getText().toString().equals("")) {

            // Only EQUIPO1 holds the typed value and the other players get 0, which is how carga()
            // tells which player the row belongs to.
            Conn.execSQL("INSERT INTO JAGADAMULTIPLE (ID,EQUIPO1,EQUIPO2,EQUIPO3,EQUIPO4) Values(1,?,0,0,0); ",
                    new Object[]{edtEqp1.getText().toString()});
            // The field is cleared before carga() so a repeated call from another handler finds it
            // empty and does not insert the same score again.
            edtEqp1.setText("");
            carga();
        }

    }
    /**
     * Closes the database before leaving, so callers must not touch Conn afterwards. The five
     * extras are keyed by single letters: "m" is always 1, "e" the name, "p" the points, "l" the
     * flag, and "ep" the comma-joined names of the others.
     */
    private void go(Class clas, String nom, int pts, boolean win, String n1) {
        ClosedbConn();
        Intent cat = new Intent(EquipoMultiple.this, clas);
        Bundle b = new Bundle();
        b.putInt("m", 1);
        b.putString("e", nom);
        b.putInt("p", pts);
        b.putBoolean("l", win);
        b.putString("ep", n1);
        cat.putExtras(b);
        startActivity(cat);
        // Finishing here is what makes isFinishing() true for the ReadX calls still queued behind
        // the one that found a winner.
        finish();
    }

    /**
     * Formats an int with thousands grouping and no decimals through the shared dfEnt pattern.
     */
    String getNumEnt(int d) {
        String df = "";

        df = dfEnt.format(d);
        return df;
    }

    /**
     * The current date as year, month and day joined by hyphens, matching the sdf pattern used for
     * the FECHA column.
     */
    public String getFec() {

        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Opens the database file whose path comes from a string resource, creating it when absent;
     * the null test keeps a second call from opening another connection.
     */
    private void OpendbConn() {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean respuesta;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back leaves through go() with empty values, so the menu screen gets the same
                // extras layout as the winner screen and this one finishes. Returning true stops
                // the default back handling.
                go(JuegosMultiples.class,"",0,false,"");
                respuesta = true;
                break;
            }

            default: {
                respuesta = super.onKeyDown(keyCode, event);
                break;
            }

        }
        return respuesta;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_equipo_multiple, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; other items go to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
