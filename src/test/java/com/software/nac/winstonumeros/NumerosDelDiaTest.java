package com.software.nac.winstonumeros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Numbers of the day and VIP numbers from the Firestore replacement; the VIP subscription. */
public class NumerosDelDiaTest extends AppTestBase {

    /**
     * Parses the yyyy-MM-dd dates that daysFromToday returns, the same strings that name the dated
     * documents.
     */
    private static final SimpleDateFormat ISO = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Read when JUnit creates the instance for each test, before ownDocuments overwrites the
     * property, so defaultDocuments can restore the value the run started with.
     */
    private final String shipped = System.getProperty("firestore.data");

    @Rule
    public TemporaryFolder firestore = new TemporaryFolder();

    /**
     * Runs inside the TemporaryFolder rule, so getRoot already names an existing directory made
     * for this test alone.
     */
    @Before
    public void ownDocuments() {
        System.setProperty("firestore.data", firestore.getRoot().getPath());
    }

    @After
    public void defaultDocuments() {
        // Clears rather than sets when there was no value, because System.setProperty rejects a
        // null value.
        if (shipped != null) {
            System.setProperty("firestore.data", shipped);
        } else {
            System.clearProperty("firestore.data");
        }
        BillingClient.clearOwnedForTest();
    }

    /**
     * Writes ACTUALIZAR_NUMEROS/<path>.json with score1 to score3 as given, scoreA to scoreC as 1,
     * 2 and 3 put in front of a, an empty scoreD and scoreM as the message; for a = "05", scoreA
     * is "105" and scoreC is "305".
     */
    private void document(String path, String a, String b, String c, String m) throws Exception {
        File file = new File(firestore.getRoot(), "ACTUALIZAR_NUMEROS/" + path + ".json");
        // Creates the collection folders on first use; a false result only means they already
        // exist.
        file.getParentFile().mkdirs();
        // Values are spliced in without escaping, so they must not hold quotes or backslashes.
        String json = "{\"score1\":\"" + a + "\",\"score2\":\"" + b + "\",\"score3\":\"" + c + "\",\"scoreA\":\"1" + a
                + "\",\"scoreB\":\"2" + a + "\",\"scoreC\":\"3" + a + "\",\"scoreD\":\"\",\"scoreM\":\"" + m + "\"}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }



    /**
     * Opens the pub as a user does, by clicking goPub on the menu, and returns the activity that
     * follow gives for that click.
     */
    private Pub pubFromMenu() {
        MenuVertical menu = start(MenuVertical.class);
        click(menu, R.id.goPub);
        return follow(menu);
    }

    @Test
    public void pubShowsTheDaysNumbersThePickedDatesAndRefusesTheFuture() throws Exception {
        // Today's document fills the first view; the one from three days back is reached only
        // through the date picker.
        document("app_piord/gratis/" + daysFromToday(0), "05", "15", "25", "Hoy");
        document("app_piord/gratis/" + daysFromToday(-3), "07", "17", "27", "Antes");
        Pub pub = pubFromMenu();
        // The numbers load asynchronously, so the test waits until tvxn has text before reading
        // any view.
        waitUntil(() -> text(pub, R.id.tvxn).length() > 0);
        assertEquals("05 15 25", text(pub, R.id.tvxn));
        // "105" is scoreA, built as "1" + "05" by document.
        assertEquals("105", text(pub, R.id.tvn1));
        assertEquals("305", text(pub, R.id.tvn3));
        assertEquals("Hoy", text(pub, R.id.tvmensa));
        assertEquals(View.GONE, pub.findViewById(R.id.progressBar52).getVisibility());

        // Picking a past date loads that date's document and shows the date as dd-MM-yyyy in numf.
        click(pub, R.id.imvcal);
        pickDate(daysFromToday(-3));
        waitUntil(() -> text(pub, R.id.tvmensa).equals("Antes"));
        assertEquals("07 17 27", text(pub, R.id.tvxn));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(ISO.parse(daysFromToday(-3))), text(pub, R.id.numf));

        click(pub, R.id.numf);
        // Two days ahead is in the future, which the screen refuses with the No Permitido dialog.
        pickDate(daysFromToday(2));
        assertEquals("No Permitido", dialogMessage());

        click(pub, R.id.btnNumerosAuto);
        assertEquals(NumerosAuto.class, follow(pub).getClass());
    }

    @Test
    public void pubFallsBackToTheFixedNumbersWebPageAndNoNetwork() throws Exception {
        // With no document for today, the pub falls back to the fijo document and joins its
        // numbers with two spaces, where the dated view uses one.
        document("app_piord/gratis/fijo", "01", "02", "03", "Fijo");
        Pub pub = pubFromMenu();
        waitUntil(() -> text(pub, R.id.tvxn).length() > 0);
        assertEquals("01  02  03", text(pub, R.id.tvxn));
        assertEquals("Fijo", text(pub, R.id.tvmensa));

        // Started with a url extra, the pub loads that page in customWebView and hides the numbers
        // button and lydtball.
        Intent page = new Intent(pub, Pub.class).putExtra("url", "https://numbers-site.example/a.php").putExtra("ver", 2);
        Pub web = start(Pub.class, page);
        assertEquals("https://numbers-site.example/a.php", shadowOf((android.webkit.WebView) web.findViewById(R.id.customWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.btnNumerosAuto).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.lydtball).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(CONNECTIVITY);
        // With no active network the screen shows a dialog; confirming it closes the dialog, and
        // the progress bar ends hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        Pub offline = start(Pub.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar52).getVisibility());
    }

    private static final String CONNECTIVITY = android.content.Context.CONNECTIVITY_SERVICE;

    @Test
    public void numerosVipShowsTheDatedThenTheFixedDocumentThenNothing() throws Exception {
        // scoreC is empty, and num24 is expected hidden while num22 stays visible; num21 gets
        // scoreA, "1" + "4" = "14".
        document("app_floridavip/vip/" + daysFromToday(0), "4", "44", "", "Vip hoy");
        NumerosVIP vip = start(NumerosVIP.class);
        waitUntil(() -> text(vip, R.id.tvmensa).equals("Vip hoy"));
        assertEquals("4", text(vip, R.id.num11));
        assertEquals("14", text(vip, R.id.num21));
        assertEquals(View.GONE, vip.findViewById(R.id.num24).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.num22).getVisibility());
        back(vip);
        assertEquals(MenuVertical.class, follow(vip).getClass());

        // With today's VIP document deleted and no fijo one, the screen reports in a dialog that
        // there is no data for today's date.
        new File(firestore.getRoot(), "ACTUALIZAR_NUMEROS/app_floridavip/vip/" + daysFromToday(0) + ".json").delete();
        NumerosVIP none = start(NumerosVIP.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("No hay datos para esta fecha: " + daysFromToday(0), dialogMessage());

        // Once a fijo document exists, the screen shows it when today's document is missing.
        document("app_floridavip/vip/fijo", "9", "99", "", "Vip fijo");
        NumerosVIP fijo = start(NumerosVIP.class);
        waitUntil(() -> text(fijo, R.id.tvmensa).equals("Vip fijo"));
        assertEquals("99", text(fijo, R.id.num12));
    }

    @Test
    public void suscripcionUnpaidOffersThePlansAndAPurchaseCancelledStays() {
        MenuVertical menu = start(MenuVertical.class);
        click(menu, R.id.goNumVip);
        Suscripcion sus = follow(menu);
        assertEquals(View.VISIBLE, sus.findViewById(R.id.loadProducts).getVisibility());
        // Advancing the main looper three seconds lets the product load finish, so the plans
        // become enabled and loadProducts is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(sus.findViewById(R.id.textxcd).isEnabled());
        assertTrue(sus.findViewById(R.id.mensual).isEnabled());
        assertTrue(sus.findViewById(R.id.tresmeces).isEnabled());
        assertEquals(View.INVISIBLE, sus.findViewById(R.id.loadProducts).getVisibility());

        click(sus, R.id.mensual);
        assertTrue(sus.tra, sus.tra.contains("query SkuDetails Async (0)"));
        assertNull(shadowOf(sus).getNextStartedActivity());
        assertFalse(sus.isFinishing());
        click(sus, R.id.btnMasApp);
        assertEquals("https://play.google.com/store/apps/details?id=com.ask.numeroscerteros",
                shadowOf(sus).getNextStartedActivity().getDataString());
        back(sus);
        assertEquals(MenuVertical.class, follow(sus).getClass());
    }

    @Test
    public void suscripcionWithAnOwnedSubscriptionOpensTheVipNumbers() {
        BillingClient.setOwnedSubscriptionForTest("id_wnold_sem");
        Suscripcion sus = start(Suscripcion.class);
        assertEquals(NumerosVIP.class, follow(sus).getClass());
    }
}
