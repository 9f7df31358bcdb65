/*
 * Drives the launch check in Splash, the number search in ConsNum, VIP numbers in NumerosVIP, loan
 * storage in ServerResponses, the results screen Res and reply parsing in Transporte against a
 * backend that reads its answers from text files. Before each test, the system property
 * "stubserver.data" is pointed at a fresh temporary folder, and afterwards it is restored to the
 * value it had before. A test fills the folder through data() with pipe-separated lines, for
 * example apps.txt, draws.txt or vip.txt. offline() removes the active network, which makes the
 * screens skip or refuse their requests.
 */
package com.software.nac.winstonumeros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launch check, the draw search, VIP numbers by date and the results screen, against the stand-in server. */
public class BackendTest extends AppTestBase {

    /**
     * The twenty lottery paths in the order used by draws(); a path's index decides both its date
     * and its numbers.
     */
    private static final String[] LOTTERIES = {"nacional/gana-mas", "nacional/quiniela", "leidsa/quiniela-pale",
            "loto-real/quiniela", "loteka/quiniela-mega-decenas", "americanas/new-york-medio-dia", "americanas/new-york-noche",
            "la-primera/quiniela-medio-dia", "americanas/florida-dia", "americanas/florida-noche", "la-suerte-dominicana/quiniela",
            "lotedom/quiniela", "king-lottery/quiniela-dia", "king-lottery/quiniela-noche", "anguilla/anguila-10-am",
            "anguilla/anguila-12-pm", "anguilla/anguila-5-pm", "anguilla/anguila-9-pm", "la-primera/quiniela-noche",
            "la-suerte-dominicana/quiniela-6pm"};

    /**
     * Read when the test object is built, before ownServerData overrides it, so shippedServerData
     * can put it back; null means the property was not set.
     */
    private final String shipped = System.getProperty("stubserver.data");

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    @Before
    public void ownServerData() {
        // From here on, every backend request in the test reads its answers from this folder.
        System.setProperty("stubserver.data", server.getRoot().getPath());
        // The default registers the app as "wn" at version 1, so Splash passes its check unless a
        // test rewrites apps.txt.
        data("apps.txt", "wn|1|https://play.google.com/store/apps/details?id=com.software.nac.winstonumeros");
    }

    @After
    public void shippedServerData() {
        if (shipped != null) {
            System.setProperty("stubserver.data", shipped);
        } else {
            System.clearProperty("stubserver.data");
        }
    }

    private void data(String file, String... lines) {
        try {
            // The lines are joined with newlines and no trailing newline, and the file is
            // overwritten, so a later call replaces the earlier data for the same file.
            Files.write(new File(server.getRoot(), file).toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screens behave as if there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Converts an ISO date into the pattern a screen displays, for example from yyyy-MM-dd to
     * dd/MM/yyyy, so the expected text follows the day the test runs on.
     */
    private static String esp(String iso, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd").parse(iso));
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchWithANewerVersionAsksToUpdate() {
        // A server version of 2 makes Splash ask for an update; the positive button opens the
        // listed store page with ACTION_VIEW and finishes Splash.
        data("apps.txt", "wn|2|https://play.google.com/store/apps/details?id=com.software.nac.winstonumeros");
        Splash splash = start(Splash.class);
        assertEquals("Hay una nueva versión (2) y hay que actualizar", awaitMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.software.nac.winstonumeros", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchOfAnUnknownAppShowsTheServersMessageAndOfflineGoesStraightOn() {
        // apps.txt has no entry for "wn", so Splash shows the server's message and stays open.
        data("apps.txt", "otra|1|https://example.invalid");
        Splash splash = start(Splash.class);
        assertEquals("La aplicacion wn no esta registrada", awaitMessage());
        assertFalse(splash.isFinishing());

        // Without a network, Splash skips the check and goes straight to MenuVertical.
        offline();
        Splash noNetwork = start(Splash.class);
        assertEquals(MenuVertical.class.getName(), shadowOf(noNetwork).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consNumFindsTheDrawsHoldingTheTypedNumbers() throws Exception {
        // Only the two rows holding both 05 and 17 within the recent days are expected as results;
        // the row holding only 17 and the row that is 45 days old are not.
        data("draws.txt", daysFromToday(-2) + "|nacional/quiniela|05 17 63|Loteria Nacional",
                daysFromToday(-1) + "|leidsa/quiniela-pale|17 40 05|Quiniela Leidsa",
                daysFromToday(-1) + "|loto-real/quiniela|17 41 99|Quiniela Real",
                daysFromToday(-45) + "|nacional/quiniela|05 17 00|Loteria Nacional");
        MenuVertical menu = start(MenuVertical.class);
        click(menu, R.id.goConsNUm);
        ConsNum cons = follow(menu);
        // Searching with every field empty shows the prompt and starts no search.
        click(cons, R.id.btnBuscar);
        assertEquals("Digite al menos un numero", dialogMessage());

        // The single digit "5" is typed into the first field, and the row shows it as "05".
        type(cons, R.id.edtN1, "5");
        type(cons, R.id.edtN3, "17");
        click(cons, R.id.btnBuscar);
        ListView list = cons.findViewById(R.id.ListListado);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is yesterday's draw, so the newest result comes first; the name text is trimmed
        // before comparing.
        assertEquals("Quiniela Leidsa", ((TextView) row.findViewById(R.id.txt1)).getText().toString().trim());
        assertEquals(esp(daysFromToday(-1), "dd/MM/yyyy"), ((TextView) row.findViewById(R.id.txt2)).getText());
        assertEquals("17", ((TextView) row.findViewById(R.id.txt3)).getText());
        assertEquals("05", ((TextView) row.findViewById(R.id.txt5)).getText());

        // Changing the first field to 88 leaves no draw that matches, so a message dialog reports
        // the searched date range.
        type(cons, R.id.edtN1, "88");
        click(cons, R.id.btnBuscar);
        assertTrue(awaitMessage().startsWith("No hay sorteos con esos numeros entre "));
    }

    @Test
    public void numerosVipAsksTheBackendForAPickedDate() throws Exception {
        // Line format: date|first group|second group|message. Numbers in a group are separated by
        // ";" and shown with two digits, so 7 is shown as "07".
        data("vip.txt", daysFromToday(-1) + "|7;42|3;28;61;90|Ayer");
        NumerosVIP vip = start(NumerosVIP.class);
        click(vip, R.id.btnfecha2);
        pickDate(daysFromToday(-1));
        waitUntil(() -> text(vip, R.id.tvmensa).equals("Ayer"));
        assertEquals("07", text(vip, R.id.num11));
        assertEquals("42", text(vip, R.id.num12));
        assertEquals("03", text(vip, R.id.num21));
        assertEquals("90", text(vip, R.id.num24));

        click(vip, R.id.btnfecha2);
        // A date with no line shows a message naming that date and clears the number fields.
        pickDate(daysFromToday(-2));
        assertEquals("No hay datos para " + daysFromToday(-2), awaitMessage());
        assertEquals("", text(vip, R.id.num11));

        click(vip, R.id.btnfecha2);
        // A future date is refused with "No Permitido".
        pickDate(daysFromToday(1));
        assertEquals("No Permitido", dialogMessage());
    }

    @Test
    public void loanRepliesAreStoredAsSentAndABrokenOneKeepsTheOldRows() {
        MenuVertical menu = start(MenuVertical.class);
        // In-memory database whose tables have the column names ServerResponses writes to, without
        // types.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE CLIENTE (IDCLIENTE,IDENTIF,NOMBRE,APODO,DIRECCION,UBICACION,TELEFONO,CELULAR,CANTPRESTAMO)");
        db.execSQL("CREATE TABLE PRESTAMO (IDPRESTAMO,CANTCUOTAS,CANTCUOTASVENC,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,"
                + "SALDOACTUAL,CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,TIPOPLAZO,ACUERDOPAGO,MORACUM,IDCLIENTE,FECULTCOBRO)");
        db.execSQL("CREATE TABLE CUOTAS (IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,CAPITAL,INTERES,MORA,IDCLIENTE,IDPRESTAMO)");
        // getData reports success, and the client's name is stored exactly as sent, apostrophe
        // included.
        assertTrue(new ServerResponses("OK|7;001;Ana O'Neil;Ani;Calle 1;Centro;809;829;1>3;2;0;1000;1200;0;0;1200;1000;200;5;3;"
                + "20260101;1;1;0;0;20260105%1;1;20260201;$100;$20;$5", menu).getData(db));
        assertEquals("Ana O'Neil", DatabaseUtils.stringForQuery(db, "SELECT NOMBRE FROM CLIENTE", null));

        // a quota with no capital, interest or late fee of its own takes 0 and the suggestions
        new ServerResponses("OK|2;1;20260301;$100;$15;$4", menu).getCuotas(db, "3", "7", 15f, 4f);
        assertEquals("0|15.0|4.0", DatabaseUtils.stringForQuery(db, "SELECT CAPITAL||'|'||INTERES||'|'||MORA FROM CUOTAS WHERE IDCUOTA='2'", null));

        // This short reply makes getCuotasSpre2 return false and leaves the loan row and both
        // quota rows written by the earlier calls in place.
        assertFalse(new ServerResponses("OK|3;1", menu).getCuotasSpre2(db, "3", "7"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "PRESTAMO", "IDPRESTAMO='3'"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "CUOTAS"));
    }

    /**
     * Even indexes get todays and odd indexes get others; numbers are the index, index+20 and
     * index+40. For example, index 1 gives "01 21 41" and index 19 gives "19 39 59".
     */
    private void draws(String todays, String others) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < LOTTERIES.length; i++) {
            lines.add((i % 2 == 0 ? todays : others) + "|" + LOTTERIES[i] + "|" + String.format("%02d %02d %02d", i, i + 20, i + 40) + "|L" + i);
        }
        data("draws.txt", lines.toArray(new String[0]));
    }

    private static int background(Activity activity, int id) {
        // The resource id that the view's background was inflated from, which is how the tests
        // tell a row's marking apart.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void resShowsEachLotterysDrawAndMarksTodays() throws Exception {
        // Even-indexed lotteries, Gana Mas among them, are dated today and odd-indexed ones,
        // Nacional among them, are dated yesterday.
        draws(daysFromToday(0), daysFromToday(-1));
        MenuVertical menu = start(MenuVertical.class);
        click(menu, R.id.goRes);
        Res res = follow(menu);
        waitUntil(() -> res.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        assertEquals("00", text(res, R.id.rgm1));
        assertEquals("40", text(res, R.id.rgm3));
        assertEquals("Fecha " + esp(daysFromToday(0), "dd-MM-yyyy"), text(res, R.id.fechaGanamas));
        assertEquals("01", text(res, R.id.rnacional1));
        assertEquals("Fecha " + esp(daysFromToday(-1), "dd-MM-yyyy"), text(res, R.id.fechaNacional));
        // The Suerte night draw is index 19 and the general Suerte draw is index 10, so their
        // first numbers are 19 and 10.
        assertEquals("19", text(res, R.id.rSuertenoche1));
        assertEquals("10", text(res, R.id.rLauerte1));
        // A number from today's draw gets botonstilo2, and one from yesterday's draw gets drabg.
        assertEquals(R.drawable.botonstilo2, background(res, R.id.rgm2));
        assertEquals(R.drawable.drabg, background(res, R.id.rnacional12));

        // a past date picked in the calendar: that day's draws
        draws(daysFromToday(-3), daysFromToday(-4));
        click(res, R.id.cajaFechaR);
        pickDate(daysFromToday(-3));
        waitUntil(() -> text(res, R.id.fechaGanamas).equals("Fecha " + esp(daysFromToday(-3), "dd-MM-yyyy")));
        // A draw on a date picked in the past is marked with botonstilo5.
        assertEquals(R.drawable.botonstilo5, background(res, R.id.rgm1));

        // pull to refresh reloads
        draws(daysFromToday(-3), daysFromToday(-3));
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it directly does what a pull would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(res.findViewById(R.id.swipeToRefresh))).onRefresh();
        waitUntil(() -> text(res, R.id.fechaNacional).equals("Fecha " + esp(daysFromToday(-3), "dd-MM-yyyy")));

        click(res, R.id.btnNYWin);
        Intent premios = shadowOf(res).getNextStartedActivity();
        assertEquals(VerPremios.class.getName(), premios.getComponent().getClassName());
        assertEquals("https://lotteryplus.net/win-number-premios-loteria-new-york-florida-lottery.php", premios.getStringExtra("url"));
        // A fresh screen is used so that the second check reads only the intent from this click.
        Res second = start(Res.class);
        click(second, R.id.btnPick);
        assertEquals("https://lotteryplus.net/winner-numbers-pick-3-pick-4.php", shadowOf(second).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void resLeavesADrawThatIsNotPostedYetEmpty() {
        // no Gana Mas draw yet, and the general Suerte page lists only its first draw
        data("draws.txt", daysFromToday(0) + "|nacional/quiniela|01 21 41|L1",
                daysFromToday(0) + "|la-suerte-dominicana/quiniela|10 30 50|L10");
        Res res = start(Res.class);
        waitUntil(() -> res.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        assertEquals("01", text(res, R.id.rnacional1));
        assertEquals("10", text(res, R.id.rLauerte1));
        // A lottery with no line keeps empty number fields.
        assertEquals("", text(res, R.id.rgm1));
        assertEquals("", text(res, R.id.rSuertenoche1));
    }

    @Test
    public void resWithoutNetworkShowsTheDialog() {
        offline();
        Res res = start(Res.class);
        // Without a network, the dialog is shown and the progress bar is hidden from the start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, res.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void serverErrorsReachTheScreensAsMessages() throws Exception {
        // no data at all: every backend request answers 500
        System.setProperty("stubserver.data", new File(server.getRoot(), "missing").getPath());
        Splash splash = start(Splash.class);
        // Even with the server answering 500, Splash goes on to MenuVertical.
        assertEquals(MenuVertical.class, follow(splash).getClass());

        NumerosVIP vip = start(NumerosVIP.class);
        click(vip, R.id.btnfecha2);
        pickDate(daysFromToday(0));
        // The server's error text reaches the screen as a message dialog.
        assertEquals("Server 500", awaitMessage());

        ConsNum cons = start(ConsNum.class);
        type(cons, R.id.edtN2, "12");
        click(cons, R.id.btnBuscar);
        assertEquals("Server 500", awaitMessage());

        // replies that are neither OK nor ER, or empty
        assertEquals("ERROR", new ServerResponses("Mantenimiento", splash).getResp());
        Transporte transporte = new Transporte();
        transporte.setResponse("|x");
        // A reply that starts with an empty status is reported as unknown.
        assertEquals("Respuesta Desconocida", transporte.getMsg());
        transporte.setResponse("OK|15|7");
        transporte.setResponse("OK");
        // Parsing the bare "OK" reply leaves the id empty, so the 15 from the earlier three-field
        // reply does not carry over.
        assertEquals("", transporte.getIdRec());
        transporte.setResponse("OK|15");
        assertEquals("", transporte.getIdPag());
        // A request to an unreachable host gives back an empty string.
        assertEquals("", transporte.enviar("https://lottery-backend.example/no-existe.php"));
    }
}
