/*
 * Robolectric tests that drive the app's screens through the AppTestBase helpers (start, click,
 * back, nextStarted, waitUntil) and check what each tap or back key launches. started reduces the
 * next started intent to one short string, so each test can compare tables of expected values.
 * drawerItem and settle open the navigation drawer, fire one item and run the main looper until
 * the drawer has slid shut. Most cases start a fresh activity, so only that case's intent is
 * pending. The @After hook turns MobileAds test fill back off, because that setting is static and
 * outlives the test that set it.
 */
package com.software.nac.winstonumeros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The menu, the drawer, the bottom bar, the back key, the web screens, the radio and the older screens. */
public class NavigationTest extends AppTestBase {

    /**
     * Store links are compared as this prefix plus a package name, which is the full data string
     * that started returns for a view intent.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @After
    public void noAds() {
        // Static state: without this, a test that turned test fill on would leave interstitials
        // loading for every test run after it in the same process.
        MobileAds.setTestFill(false);
    }

    /** What the activity started: a screen's class name, a web address, or "share". */
    private static String started(Activity activity) {
        // Takes the intent the activity started next; when it is null nothing was started, and
        // this method returns null as well.
        Intent next = nextStarted(activity);
        if (next == null) {
            return null;
        }
        // A chooser means a share sheet; its text is not checked here.
        if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
            return "share";
        }
        // For a view intent the address itself is the result, so web and store links are compared
        // in full.
        if (Intent.ACTION_VIEW.equals(next.getAction())) {
            return next.getDataString();
        }
        String url = next.getStringExtra("url");
        return next.getComponent().getShortClassName().replace(".", "") + (url != null && !url.isEmpty() ? " " + url : "");
    }

    @Test
    public void everyMenuButtonOpensItsScreen() {
        // Each row pairs a menu button id with the string started must return after that button is
        // tapped. Several buttons open Pub, some with a page address and some without one.
        Object[][] cases = {
            {R.id.goINv, "Pub http://premiosdelaloteria.com/buscar-los-numeros-inversos-loteria-online.php"},
            {R.id.goPub, "Pub"}, {R.id.goRes, "Res"}, {R.id.goNumVip, "Suscripcion"}, {R.id.goLigPal, "LigPal"},
            {R.id.goConsNUm, "ConsNum"}, {R.id.goLoto, "Loto"}, {R.id.goJal, "TablaInversos"}, {R.id.goEquiv, "Pub"},
            {R.id.goNumDia, "Pub https://numbers-site.example/consultar-los-numeros-que-salieron-un-dia-como-hoy.php"},
            {R.id.goNumSel, "NumerosSeleccionados"}, {R.id.goDomNot, "Principal"}, {R.id.goMusic, "Radio"},
            {R.id.goLigLoto, "LigarLoto"}, {R.id.goSigNum, "Pub https://numbers-site.example/suenos-wn.php"},
            {R.id.goCombMega, "CombinarMegaChance"}, {R.id.goMasApp, STORE + "com.ask.winstonnumeros"},
            {R.id.goCompApp, "share"}, {R.id.goCalApp, STORE + "com.software.nac.winstonumeros"},
        };
        for (Object[] c : cases) {
            // A new menu for each row, so the intent checked is the one this row's click produced.
            MenuVertical menu = start(MenuVertical.class);
            click(menu, (Integer) c[0]);
            assertEquals(c[1], started(menu));
        }
    }

    /**
     * Opens the drawer without animation, fires the item through the menu as a tap would, lets the
     * slide finish, and then requires that the item's handler closed the drawer.
     */
    private static void drawerItem(Activity screen, int item) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = screen.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Lets the drawer's slide run to its end (no frames are drawn here). */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms advance one second of looper time. computeScroll moves the
        // drawer's drag helper on each step, because no frames are drawn to do it.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void everyDrawerItemOpensWhatItNamesAndTheDrawerCloses() {
        // nav_11 appears twice with addresses on two different sites, so consecutive opens of that
        // item alternate between the sites and these two rows must stay in this order.
        Object[][] cases = {
            {R.id.nav_1, "Loto"}, {R.id.nav_2, "TablaInversos"}, {R.id.nav_3, "Principal"}, {R.id.nav_4, "Radio"},
            {R.id.nav_6, "share"}, {R.id.nav_7, "Equivalencias"}, {R.id.nav_8, STORE + "com.software.nac.winstonumeros"},
            {R.id.nav_9, "Pub http://site-one.example/buscar-los-numeros-inversos-loteria-online.php"},
            {R.id.nav_11, "Pub https://site-two.example/consultar-los-numeros-que-salieron-un-dia-como-hoy.php"},
            {R.id.nav_11, "Pub http://site-one.example/buscar-los-numeros-que-salieron-un-dia-como-hoy-online.php"},
            {R.id.nav_12, "NumerosSeleccionados"}, {R.id.nav_13, STORE + "com.ask.loterianuevayo"},
            {R.id.nav_15, "CombinarMegaChance"}, {R.id.nav_16, "Pub https://site-two.example/suenos-wn.php"},
            {R.id.nav_17, "LigarLoto"}, {R.id.nav_18, "ConsNum"},
        };
        for (Object[] c : cases) {
            Loto loto = start(Loto.class);
            drawerItem(loto, (Integer) c[0]);
            assertEquals(c[1], started(loto));
        }
    }

    @Test
    public void bottomBarButtonsCallTheirOptionAndMarkTheScreen() {
        // Expected result for each bar button, indexed 0 to 6. The null is button 5, which Loto
        // marks as its own and which starts nothing there. The last entry is a chat link carrying
        // a phone number.
        String[] expected = {"MenuVertical", "Pub", "Res", "Suscripcion", "LigPal", null,
                "https://api.whatsapp.com/send?phone=15550100000"};
        for (int button = 0; button < expected.length; button++) {
            Loto loto = start(Loto.class);
            // Loto marks button 5 as selected and button 1 as not selected each time it starts.
            assertTrue(loto.findViewById(R.id.btnMenu5).isSelected());
            assertFalse(loto.findViewById(R.id.btnMenu1).isSelected());
            click(loto, barButton(button));
            // The null case checks directly that no activity was started. Every other case
            // compares the reduced string.
            assertEquals(expected[button], expected[button] == null ? shadowOf(loto).getNextStartedActivity() : started(loto));
        }
        // Pub marks button 1 instead, and its button 2 still opens Res.
        Pub pub = start(Pub.class);
        assertTrue(pub.findViewById(R.id.btnMenu1).isSelected());
        click(pub, R.id.btnMenu2);
        assertEquals("Res", started(pub));

        Principal principal = start(Principal.class);
        // On Principal, button 5 opens the drawer rather than starting a screen, so the looper
        // must run before the drawer reports itself open.
        click(principal, R.id.btnMenu5);
        DrawerLayout drawer = principal.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(principal, R.id.btnMenu6);
        // Principal's button 6 carries a different phone number from Loto's.
        assertEquals("https://api.whatsapp.com/send?phone=10000000000", started(principal));
        // Radio marks 9: no button
        Radio radio = start(Radio.class);
        // None of the seven bar buttons is selected on Radio.
        for (int button = 0; button < 7; button++) {
            assertFalse(radio.findViewById(barButton(button)).isSelected());
        }
    }

    /**
     * Maps an index from 0 to 6 to a bar button id; a new array is built on each call, and any
     * other index throws.
     */
    private static int barButton(int n) {
        return new int[] {R.id.btnMenu0, R.id.btnMenu1, R.id.btnMenu2, R.id.btnMenu3, R.id.btnMenu4, R.id.btnMenu5,
                R.id.btnMenu6}[n];
    }

    @Test
    public void backKeyGoesWhereEachScreenSays() {
        // Each row pairs a screen class with the screen its back key is expected to start.
        Object[][] cases = {
            {Pub.class, "MenuVertical"}, {Res.class, "MenuVertical"}, {Loto.class, "MenuVertical"},
            {LigPal.class, "MenuVertical"}, {ConsNum.class, "MenuVertical"}, {Radio.class, "MenuVertical"},
            {TablaInversos.class, "MenuVertical"}, {Equivalencias.class, "MenuVertical"}, {VerPremios.class, "Res"},
            {NumerosAuto.class, "Pub"}, {LigarLoto.class, "MenuVertical"}, {NumerosSeleccionados.class, "MenuVertical"},
            {Suscripcion.class, "MenuVertical"}, {Principal.class, "MenuVertical"}, {EquipoDoble.class, "Principal"},
            {JuegosMultiples.class, "Principal"}, {EquipoMultiple.class, "JuegosMultiples"}, {NotasDobles.class, "EquipoDoble"},
            {historial.class, "Principal"},
        };
        start(Principal.class); // the domino screens need the database
        for (Object[] c : cases) {
            // The cast is unchecked because the table stores its classes as Object.
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) c[0]);
            back(screen);
            // The class name is the assertion message, so a failing row names its screen.
            assertEquals(c[0].toString(), c[1], started(screen));
        }
        // RecomenarLoto finishes on back and is not checked for a started screen.
        RecomenarLoto recomenar = start(RecomenarLoto.class);
        back(recomenar);
        assertTrue(recomenar.isFinishing());
        // GanadorDoble, given ep "B", is still not finishing after the back key.
        GanadorDoble ganador = start(GanadorDoble.class, new Intent(recomenar, GanadorDoble.class).putExtra("ep", "B"));
        back(ganador);
        assertFalse(ganador.isFinishing());
    }

    @Test
    public void anInterstitialIsShownFirstThenItsClosingOpensTheRecordedScreen() {
        // With test fill on, an interstitial is available, so navigation records its target in opc
        // (7 for nav_2) before the screen opens. The screen is still started in the end.
        MobileAds.setTestFill(true);
        Loto loto = start(Loto.class);
        drawerItem(loto, R.id.nav_2);
        assertEquals("TablaInversos", started(loto));
        assertEquals(7, loto.opc);

        Pub pub = start(Pub.class);
        click(pub, R.id.btnMenu2);
        assertEquals("Res", started(pub));
        // The back key on Pub goes through the same ad path and still reaches MenuVertical.
        Pub back = start(Pub.class);
        back(back);
        assertEquals("MenuVertical", started(back));
    }

    @Test
    public void webScreensLoadTheirPageKeepLinksAndHideTheMenuWhileScrollingDown() {
        // Every screen is given the same url extra, yet only VerPremios loads that address; the
        // others load their own fixed page.
        Object[][] cases = {
            {TablaInversos.class, "http://numbers-site.example/tabla-wn.php"},
            {Equivalencias.class, "http://tablas.example/buscar-equivalencia-numeros-tabla-de-equivalencias-online-wn.php"},
            {RecomenarLoto.class, "https://lotteryplus.net/publicacion-numeros-loto-leidsa-loto-de-la-suerte.php"},
            {VerPremios.class, "https://lotteryplus.net/p.php"},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) c[0];
            Activity web = start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", "https://lotteryplus.net/p.php"));
            NestedWebView view = web.findViewById(R.id.customWebView);
            assertEquals(c[1], shadowOf(view).getLastLoadedUrl());

            WebViewClient client = shadowOf(view).getWebViewClient();
            // Returning true and loading the link in the same view keeps followed links inside the
            // screen.
            assertTrue(client.shouldOverrideUrlLoading(view, "https://lotteryplus.net/otra.php"));
            assertEquals("https://lotteryplus.net/otra.php", shadowOf(view).getLastLoadedUrl());
            View progress = web.findViewById(R.id.progressBar5);
            // The progress bar is visible while a page loads and gone once it has finished.
            client.onPageStarted(view, "https://lotteryplus.net/otra.php", (Bitmap) null);
            assertEquals(View.VISIBLE, progress.getVisibility());
            client.onPageFinished(view, "https://lotteryplus.net/otra.php");
            assertEquals(View.GONE, progress.getVisibility());

            View menu = web.findViewById(R.id.lydowmmenu);
            // Scrolling down to 300 hides the bottom menu, and scrolling back up to 100 shows it
            // again.
            view.scrollTo(0, 300);
            assertEquals(View.GONE, menu.getVisibility());
            view.scrollTo(0, 100);
            assertEquals(View.VISIBLE, menu.getVisibility());
        }
        RecomenarLoto recomenar = start(RecomenarLoto.class);
        // RecomenarLoto's two buttons open LigarLoto and Loto respectively.
        click(recomenar, R.id.btnLigarLoto);
        assertEquals("LigarLoto", started(recomenar));
        RecomenarLoto again = start(RecomenarLoto.class);
        click(again, R.id.btnLotoAuto);
        assertEquals("Loto", started(again));
    }

    @Test
    public void radioPlaysAndPausesTheStream() {
        String stream = "http://radio.domiplay.net:8002/stream/1/";
        // Gives the shadow player media info for this stream address with a 600 000 ms duration,
        // so preparing that source can complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Radio radio = start(Radio.class);
        assertEquals("Reproducir", text(radio, R.id.tvEstado));
        click(radio, R.id.btnlogo);
        // Preparing the stream finishes later, so the test waits for the label to switch from
        // Reproducir to Pausar.
        waitUntil(() -> text(radio, R.id.tvEstado).equals("Pausar"));
        assertEquals(View.VISIBLE, radio.findViewById(R.id.tvTexto).getVisibility());
        // Tapping the status label pauses playback, turns the label back to Reproducir and hides
        // the text.
        click(radio, R.id.tvEstado);
        assertEquals("Reproducir", text(radio, R.id.tvEstado));
        assertEquals(View.INVISIBLE, radio.findViewById(R.id.tvTexto).getVisibility());
        click(radio, R.id.btnlogo);
        // Playing again needs no wait: the label reads Pausar right after the tap.
        assertEquals("Pausar", text(radio, R.id.tvEstado));

        // an unreachable stream says so, and the next tap tries again
        ShadowMediaPlayer.resetStaticState();
        // Makes any use of this source throw IOException, as an unreachable stream would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(stream), new IOException());
        Radio offline = start(Radio.class);
        click(offline, R.id.btnlogo);
        waitUntil(() -> text(offline, R.id.tvTexto).equals("No se pudo conectar con la radio"));
        assertEquals("Reproducir", text(offline, R.id.tvEstado));
        // With the source registered again, a tap on the same screen plays.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        click(offline, R.id.btnlogo);
        waitUntil(() -> text(offline, R.id.tvEstado).equals("Pausar"));
    }

    @Test
    public void olderScreensOpenWhatTheirButtonsSay() {
        // Buttons on MainActivity; btnYoutube opens Can, which is checked further down.
        Object[][] cases = {{R.id.btnLT, "Loto"}, {R.id.btnNumDay, "Pub"}, {R.id.btnMixPT, "LigPal"}, {R.id.btnRes, "Res"},
            {R.id.btnYoutube, "Can"}};
        for (Object[] c : cases) {
            MainActivity main = start(MainActivity.class);
            click(main, (Integer) c[0]);
            assertEquals(c[1], started(main));
        }
        MainActivity leaving = start(MainActivity.class);
        back(leaving);
        assertTrue(leaving.isFinishing());
        // Can opens a channel address as soon as it starts and then finishes.
        Can can = start(Can.class);
        assertEquals("https://www.youtube.com/user/examplechannel", started(can));
        assertTrue(can.isFinishing());

        PayPal payPal = start(PayPal.class);
        // PayPal loads a fixed page in its web view when it starts.
        assertEquals("https://pay.example/pay/index.php", shadowOf((WebView) payPal.findViewById(R.id.WebView)).getLastLoadedUrl());
        click(payPal, R.id.btnOtraApp);
        assertEquals("share", started(payPal));
        click(payPal, R.id.btnNum);
        // btnNum starts nothing.
        assertNull(shadowOf(payPal).getNextStartedActivity());
        click(payPal, R.id.btnRadio);
        assertEquals("Radio", started(payPal));

        Don don = start(Don.class);
        click(don, R.id.btnOtraApp);
        // Only the end of Don's share text is fixed: the app's store link.
        assertTrue(sharedText(don).endsWith(STORE + "com.software.nac.winstonumeros"));
    }

    @Test
    public void payPalBackWalksItsTrail() {
        // The i extra is a trail of comma-prefixed entries, and back drops the last one. For
        // example, ",5,3" opens LigPal carrying ",5", while the single entry ",6" opens Res.
        PayPal payPal = start(PayPal.class, new Intent(RuntimeEnvironment.getApplication(), PayPal.class).putExtra("i", ",5,3"));
        back(payPal);
        Intent next = nextStarted(payPal);
        assertEquals(LigPal.class.getName(), next.getComponent().getClassName());
        assertEquals(",5", next.getStringExtra("i"));
        PayPal last = start(PayPal.class, new Intent(RuntimeEnvironment.getApplication(), PayPal.class).putExtra("i", ",6"));
        back(last);
        assertEquals("Res", started(last));
    }

    @Test
    public void pageAlternationCounterAndTheHttpsRetry() {
        Loto loto = start(Loto.class);
        SharedPreferences prefs = loto.getSharedPreferences("MyPref", 0);
        // Successive calls alternate true, false, true.
        assertTrue(loto.isPageA());
        assertFalse(loto.isPageA());
        assertTrue(loto.isPageA());

        // With cont set to 0, the next two calls return 1 and 2, so each call adds one to the
        // stored count and returns the new value.
        prefs.edit().putInt("cont", 0).commit();
        assertEquals(1, loto.getContador());
        assertEquals(2, loto.getContador());
        // from the fourth screen on, the screens load their interstitial again
        prefs.edit().putInt("cont", 3).commit();
        MobileAds.setTestFill(true);
        LigarLoto ligar = start(LigarLoto.class);
        // With cont at 3 and test fill on, LigarLoto holds a loaded interstitial.
        assertTrue(ligar.mInterstitialAd != null);

        // an http address that nothing opens is retried as https, and the retry decides the result
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes a start with no matching activity throw. Only this https
        // filter is registered, so the http address fails and its https retry resolves.
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        android.content.ComponentName browser = new android.content.ComponentName("com.browser", "com.browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, https);
        assertTrue(loto.startOpenWebPage("http://numbers-site.example/x.php"));
        // The started intent carries the https form of the address.
        assertEquals("https://numbers-site.example/x.php", started(loto));
    }
}
