/*
 * Exercises the domino score sheet from start to end through real screen clicks: opening Principal
 * from the menu, two-team games (EquipoDoble, NotasDobles), four-player games (JuegosMultiples,
 * EquipoMultiple), the winner screen GanadorDoble and the history. AppTestBase deletes domino.db
 * before each test, so Principal creates the database again each time. The checks read the tables
 * directly through db() and count(), and read list rows through rowText(). Some tests write rows
 * or SharedPreferences first, to open a screen in a given state.
 */
package com.software.nac.winstonumeros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Domino score sheet: Principal, the two-team and four-player games, the winner and the history. */
public class DominoTest extends AppTestBase {

    private Principal principal() {
        MenuVertical menu = start(MenuVertical.class);
        click(menu, R.id.goDomNot);
        return follow(menu);
    }

    /**
     * Each call opens its own connection; callers close it with try-with-resources.
     */
    private static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static int count(String table) {
        // The table name is put into the query as text; only the fixed table names of this class
        // are passed.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Joins the first four fields of a row with "|"; an empty fourth field leaves a trailing bar,
     * as in "0|Jugada 2|45|".
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt1)).getText() + "|" + ((TextView) row.findViewById(R.id.txt2)).getText()
                + "|" + ((TextView) row.findViewById(R.id.txt3)).getText() + "|" + ((TextView) row.findViewById(R.id.txt4)).getText();
    }

    @Test
    public void principalCreatesTheDatabaseOnceAndOpensItsScreens() {
        Principal first = principal();
        // Principal creates the four tables empty and writes the default "perfil" preferences.
        assertTrue(DB.exists());
        assertEquals(0, count("JAGADADOBLE") + count("JAGADAMULTIPLE") + count("DETAJAGADADOBLE") + count("GANADOR"));
        SharedPreferences perfil = first.getSharedPreferences("perfil", 0);
        assertEquals("bth://00:00:00:00:00:00", perfil.getString("dirimp", ""));
        assertEquals("EQP000", perfil.getString("nomequ", ""));
        assertEquals(1, perfil.getInt("vdb", 0));

        try (SQLiteDatabase db = db()) {
            db.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA,PUNTPERDEDOR) VALUES (1,'A',200,'B','2026-01-01',0)");
        }
        // Opening Principal a second time keeps the existing database, so the row inserted above
        // is still there.
        Principal again = start(Principal.class);
        assertEquals(1, count("GANADOR"));

        click(again, R.id.btnEquipo);
        assertEquals(EquipoDoble.class, follow(again).getClass());
        // A fresh Principal for each button, so each follow sees only the screen started by that
        // one click.
        Principal p2 = start(Principal.class);
        click(p2, R.id.btnIndividual);
        assertEquals(JuegosMultiples.class, follow(p2).getClass());
        Principal p3 = start(Principal.class);
        click(p3, R.id.btnHistorial);
        assertEquals(historial.class, follow(p3).getClass());
        Principal p4 = start(Principal.class);
        click(p4, R.id.btnCompartir);
        assertTrue(sharedText(p4).contains("dominonota"));
    }

    @Test
    public void equipoDobleUsesDefaultsRemembersNamesAndRefusesShortGames() {
        Principal principal = principal();
        click(principal, R.id.btnEquipo);
        EquipoDoble equipo = follow(principal);
        click(equipo, R.id.btnEquipo);
        NotasDobles notas = follow(equipo);
        // Without typed names, the teams are "Ellos" and "Nosotros" and the target is 200.
        assertEquals("Ellos", text(notas, R.id.tveqp1));
        assertEquals("Nosotros", text(notas, R.id.tveqp2));
        assertEquals("Primero a 200 puntos", text(notas, R.id.tvp));
        // team 1 reaches the target while team 2's field also holds a score
        type(notas, R.id.edtEqp1, "200");
        type(notas, R.id.edtEqp2, "10");
        // Team 1 reached the target, so the winner screen names it even though team 2's field also
        // held a score.
        click(notas, R.id.btnAdd);
        assertEquals("Ellos", text(follow(notas), R.id.tvequipo));

        EquipoDoble second = start(EquipoDoble.class);
        // The first EquipoDoble shows an empty field; the defaults used above were not stored as
        // names.
        assertEquals("", text(second, R.id.edtEqp1));
        type(second, R.id.edtEqp1, "Los Tigres");
        type(second, R.id.edtEqp2, "Las Aguilas");
        type(second, R.id.edtEqpPuntos, "300");
        click(second, R.id.btnEquipo);
        assertEquals("Las Aguilas", text(follow(second), R.id.tveqp2));
        EquipoDoble third = start(EquipoDoble.class);
        // Names and target typed in the previous screen are shown again when the screen reopens.
        assertEquals("Los Tigres", text(third, R.id.edtEqp1));
        assertEquals("300", text(third, R.id.edtEqpPuntos));

        type(third, R.id.edtEqpPuntos, "150");
        click(third, R.id.btnEquipo);
        // A target under 200 shows the dialog and leaves the screen open without starting
        // anything.
        assertEquals("La cantidad  de puntos no puede ser menor de 200", dialogMessage());
        assertNull(shadowOf(third).getNextStartedActivity());
        assertFalse(third.isFinishing());
        // A value beyond int range also starts nothing and keeps the screen open.
        type(third, R.id.edtEqpPuntos, "9999999999");
        click(third, R.id.btnEquipo);
        assertNull(shadowOf(third).getNextStartedActivity());
        assertFalse(third.isFinishing());
    }

    @Test
    public void notasDoblesAddsPlaysDeletesThemAndSavesTheWinner() {
        Principal principal = principal();
        click(principal, R.id.btnEquipo);
        EquipoDoble equipo = follow(principal);
        click(equipo, R.id.btnEquipo);
        NotasDobles notas = follow(equipo);

        type(notas, R.id.edtEqp1, "30");
        click(notas, R.id.btnAdd);
        type(notas, R.id.edtEqp2, "45");
        click(notas, R.id.btnAdd);
        type(notas, R.id.edtEqp1, "20");
        click(notas, R.id.btnAdd);
        // Team 1 has 30 + 20 = 50 and team 2 has 45; the second play's row shows 0 for team 1.
        assertEquals("50", text(notas, R.id.tvres1));
        assertEquals("45", text(notas, R.id.tvres2));
        ListView list = notas.findViewById(R.id.listA);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("0|Jugada 2|45|", rowText(list, 1));

        click(notas, R.id.btnDelete);
        assertEquals("Realmente desea eliminar estas notas?", dialogMessage());
        // Confirming the delete clears both the totals and the stored plays.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", text(notas, R.id.tvres1));
        assertEquals(0, count("JAGADADOBLE"));

        type(notas, R.id.edtEqp2, "150");
        click(notas, R.id.btnAdd);
        type(notas, R.id.edtEqp2, "60");
        // 150 + 60 = 210 passes the target of 200, so team 2 wins with 210 against 0, and Liza is
        // shown because the loser scored nothing.
        click(notas, R.id.btnAdd);
        GanadorDoble ganador = follow(notas);
        assertEquals("Nosotros", text(ganador, R.id.tvequipo));
        assertEquals("210", text(ganador, R.id.tvpuntos));
        assertEquals("Ellos", text(ganador, R.id.tvperdedor));
        assertEquals("0", text(ganador, R.id.tvpuntosp));
        assertEquals(View.VISIBLE, ganador.findViewById(R.id.tvLiza).getVisibility());
        // Finishing the game empties the plays table and stores the winner as id 1 with today's
        // date.
        assertEquals(0, count("JAGADADOBLE"));
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA,PUNTPERDEDOR FROM GANADOR", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals("Nosotros", c.getString(1));
            assertEquals(210, c.getInt(2));
            assertEquals("Ellos", c.getString(3));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), c.getString(4));
            assertEquals(0, c.getInt(5));
        }
    }

    @Test
    public void ganadorDobleShowsTheResultAndPlaysAgainOrLeaves() {
        Principal principal = principal();
        // Extras as the tests read them: e is the winner, p the winner's points, l the Liza flag,
        // ep the loser or losers and pp the loser's points.
        Intent twoTeams = new Intent(principal, GanadorDoble.class).putExtra("e", "Ellos").putExtra("p", 205)
                .putExtra("l", false).putExtra("ep", "Nosotros").putExtra("pp", 90);
        GanadorDoble ganador = start(GanadorDoble.class, twoTeams);
        assertEquals(View.GONE, ganador.findViewById(R.id.tvLiza).getVisibility());
        assertEquals("90", text(ganador, R.id.tvpuntosp));
        click(ganador, R.id.btnSI);
        assertEquals(NotasDobles.class, follow(ganador).getClass());

        // The extra m marks a four-player game: the loser's points are hidden, and playing again
        // leads to EquipoMultiple.
        Intent fourPlayers = new Intent(principal, GanadorDoble.class).putExtra("m", 1).putExtra("e", "Ana")
                .putExtra("p", 100).putExtra("l", true).putExtra("ep", "Luis,Juan,Pedro");
        GanadorDoble multiple = start(GanadorDoble.class, fourPlayers);
        assertEquals(View.GONE, multiple.findViewById(R.id.tvpuntosp).getVisibility());
        assertEquals(View.VISIBLE, multiple.findViewById(R.id.tvLiza).getVisibility());
        click(multiple, R.id.btnSI);
        assertEquals(EquipoMultiple.class, follow(multiple).getClass());

        GanadorDoble leave = start(GanadorDoble.class, twoTeams);
        click(leave, R.id.btnNO);
        assertEquals(Principal.class, follow(leave).getClass());
    }

    @Test
    public void fourPlayersGameSavesTheFirstToReachTheTarget() {
        Principal principal = principal();
        click(principal, R.id.btnIndividual);
        JuegosMultiples juegos = follow(principal);
        type(juegos, R.id.edtPuntos, "cien");
        click(juegos, R.id.btnEntrar);
        // A target that is not a number starts nothing.
        assertNull(shadowOf(juegos).getNextStartedActivity());
        type(juegos, R.id.edtPuntos, "");
        type(juegos, R.id.edtJugador2, "Ana");
        click(juegos, R.id.btnEntrar);
        // An empty target becomes 100, and players left unnamed are called "Jugador n".
        EquipoMultiple equipo = follow(juegos);
        assertEquals("Jugador 1", text(equipo, R.id.tveqp1));
        assertEquals("Ana", text(equipo, R.id.tveqp2));
        assertEquals("Primero a 100 puntos", text(equipo, R.id.tvp));

        type(equipo, R.id.edtEqp3, "40");
        type(equipo, R.id.edtEqp2, "35");
        click(equipo, R.id.btnAdd);
        assertEquals("40", text(equipo, R.id.tvres3));
        assertEquals("35", text(equipo, R.id.tvres2));
        // a lone sign is no score
        type(equipo, R.id.edtEqp1, "-");
        click(equipo, R.id.btnAdd);
        // A lone "-" adds nothing to player 1's total.
        assertEquals("0", text(equipo, R.id.tvres1));
        // Ana passes the target while player 3's field also holds a score
        type(equipo, R.id.edtEqp2, "70");
        type(equipo, R.id.edtEqp3, "5");
        click(equipo, R.id.btnAdd);
        // The second player has 35 + 70 = 105, at least 100, and wins. The losers are the other
        // three players in order, joined by commas, and Liza stays hidden because they have
        // points.
        GanadorDoble ganador = follow(equipo);
        assertEquals("Ana", text(ganador, R.id.tvequipo));
        assertEquals("Jugador 1,Jugador 3,Jugador 4", text(ganador, R.id.tvperdedor));
        assertEquals(View.GONE, ganador.findViewById(R.id.tvLiza).getVisibility());
        // The plays of the four-player game are cleared once it is won.
        assertEquals(0, count("JAGADAMULTIPLE"));
        click(ganador, R.id.btnSI);
        assertEquals(EquipoMultiple.class, follow(ganador).getClass());
    }

    @Test
    public void historialListsWinnersNewestFirstAndDeletesThem() {
        Principal principal = principal();
        try (SQLiteDatabase db = db()) {
            db.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA,PUNTPERDEDOR) VALUES (1,'Ellos',1250,'Nosotros','2026-03-07',80)");
            db.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA,PUNTPERDEDOR) VALUES (2,'Ana',100,'Luis,Juan,Pedro','2026-04-01',NULL)");
        }
        click(principal, R.id.btnHistorial);
        historial hist = follow(principal);
        ListView list = hist.findViewById(R.id.listA);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are sorted newest date first and dates are shown as dd/MM/yyyy; 1250 is shown as
        // "1,250", and a NULL loser score is accepted.
        assertEquals("01/04/2026|Ana|100|Luis,Juan,Pedro", rowText(list, 0));
        assertEquals("07/03/2026|Ellos|1,250|Nosotros", rowText(list, 1));
        // a row view recycled from the several-losers row shows the single loser's fields again
        View row = list.getAdapter().getView(0, null, list);
        // Row 0's view, from the row with several losers, is passed in as the recycled view for
        // row 1.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, row, list).findViewById(R.id.txt5).getVisibility());
        // another adapter keeps its own rows; coloured and struck-out rows, and a recycled one
        buscResApunteA green = new buscResApunteA();
        green.setCol(1);
        green.setValido(0);
        ArrayList<buscResApunteA> rows = new ArrayList<>(List.of(green, new buscResApunteA(), new buscResApunteA()));
        AdapBaseApunteA other = new AdapBaseApunteA(hist, rows, 1);
        // Building another adapter leaves the history list's own rows untouched.
        assertEquals(2, list.getAdapter().getCount());
        View colored = other.getView(0, null, list);
        // Setting col to 1 colours the row green.
        assertEquals(Color.GREEN, ((ColorDrawable) colored.getBackground()).getColor());
        TextView jugada = other.getView(1, colored, list).findViewById(R.id.txt1);
        // Row 1, drawn into row 0's view, has no strike-through flag.
        assertEquals(0, jugada.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        click(hist, R.id.btnEliminar);
        // Deleting empties both the list and the GANADOR table.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, count("GANADOR"));
        click(hist, R.id.btnVolver);
        assertEquals(Principal.class, follow(hist).getClass());
    }

    @Test
    public void gameRulesWinnerOrderLizaAndNextId() {
        principal();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // The names and target that NotasDobles reads, so it can open without EquipoDoble.
        prefs.edit().putString("eqp1", "A").putString("eqp2", "B").putInt("ptos", 200).commit();
        try (SQLiteDatabase db = db()) {
            db.execSQL("INSERT INTO GANADOR (ID,EQUIPO,PUNTOS,EQPPERDEDOR,FECHA,PUNTPERDEDOR) VALUES (7,'X',200,'Y','2026-01-01',0)");
            db.execSQL("INSERT INTO JAGADADOBLE (ID,EQUIPO1,EQUIPO2) VALUES (1,210,0)");
            // Both teams start past 200, with 210 and 250; team 1 wins although team 2 has more,
            // and team 2's 250 is shown as the loser's points.
            db.execSQL("INSERT INTO JAGADADOBLE (ID,EQUIPO1,EQUIPO2) VALUES (1,0,250)");
        }
        // both teams already past the target when the sheet opens: team 1 is the winner
        NotasDobles notas = start(NotasDobles.class);
        Activity ganador = follow(notas);
        assertEquals("A", text(ganador, R.id.tvequipo));
        assertEquals("250", text(ganador, R.id.tvpuntosp));
        assertEquals(View.GONE, ganador.findViewById(R.id.tvLiza).getVisibility());
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT MAX(ID) FROM GANADOR", null)) {
            c.moveToFirst();
            // The new winner takes the highest existing id plus one: 7 + 1 = 8.
            assertEquals(8, c.getInt(0));
        }

        // the winner in a four-player game: Liza only when all three others have 0
        prefs.edit().putInt("ptos2", 100).commit();
        EquipoMultiple equipo = start(EquipoMultiple.class);
        // Player 4 reaches the target of 100 while all three others have 0, so Liza is shown.
        type(equipo, R.id.edtEqp4, "100");
        click(equipo, R.id.btnAdd);
        Activity liza = follow(equipo);
        assertEquals("Jugador 4", text(liza, R.id.tvequipo));
        assertEquals(View.VISIBLE, liza.findViewById(R.id.tvLiza).getVisibility());
    }
}
