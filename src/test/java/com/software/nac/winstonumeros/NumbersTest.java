/*
 * Robolectric tests of the number screens: the daily combination, Loto's draw with its bonus, the
 * Loto, Mega Chance and pale combiners, and the random pick. fromMenu taps a MenuVertical button
 * and follows the started intent to the new activity. Daily results are kept in the
 * MisPreferencias preferences file with a date, so a second screen on the same day shows the same
 * numbers. Assertions read view text, the clipboard, shared text and dialog or toast messages
 * through the AppTestBase helpers, and assertDraw checks the shape of each draw.
 */
package com.software.nac.winstonumeros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Daily combinations, Loto, the combiners and the random pick. */
public class NumbersTest extends AppTestBase {

    /**
     * Today's date in the yyyy-MM-dd form that is written under "fec" to mark a stored draw as
     * today's; it is computed once when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * T comes from the assignment target, so a different screen opening fails with a
     * ClassCastException.
     */
    private <T extends Activity> T fromMenu(int button) {
        MenuVertical menu = start(MenuVertical.class);
        click(menu, button);
        return follow(menu);
    }

    private static SharedPreferences prefs() {
        // The preferences file in which the screens store their daily draws and dates.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /** Checks count distinct two-digit numbers from low to high, ascending; returns them. */
    private static String[] assertDraw(String[] numbers, int count, int low, int high) {
        // The regex requires two digits, so 7 must appear as "07". Each number must lie in range
        // and be greater than the one before. For example, "03","17","38" with count 3 and range 1
        // to 38 passes, while "17","03" fails at 03.
        assertEquals(count, numbers.length);
        Set<Integer> seen = new HashSet<>();
        int previous = -1;
        for (String number : numbers) {
            assertTrue(number, number.matches("\\d\\d"));
            int n = Integer.parseInt(number);
            assertTrue(number, n >= low && n <= high && n > previous && seen.add(n));
            previous = n;
        }
        return numbers;
    }

    private static String[] buttons(Activity activity, int... ids) {
        // Texts are returned in the same order as the ids given.
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(activity, ids[i]);
        }
        return texts;
    }

    /**
     * The six main draw buttons; btn7, the bonus, is read on its own.
     */
    private static final int[] SIX = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};

    @Test
    public void numerosAutoShowsOneCombinationADayCopiesSharesAndLeaves() {
        Pub pub = fromMenu(R.id.goPub);
        click(pub, R.id.btnNumerosAuto);
        NumerosAuto auto = follow(pub);
        // tvr1 holds six dash-joined numbers from 0 to 99.
        String combination = text(auto, R.id.tvr1);
        assertDraw(combination.split("-"), 6, 0, 99);
        // A second screen opened on the same day shows the same combination.
        assertEquals(combination, text(start(NumerosAuto.class), R.id.tvr1));

        click(auto, R.id.btnCopiar);
        // Copying replaces the dashes with spaces, while sharing keeps them.
        assertEquals(combination.replace("-", " "), clipboard());
        click(auto, R.id.btnCompartir);
        assertEquals(combination, sharedText(auto));
        click(auto, R.id.btnLigarLoto);
        assertEquals(LigPal.class, follow(auto).getClass());
        NumerosAuto again = start(NumerosAuto.class);
        back(again);
        assertEquals(Pub.class, follow(again).getClass());

        // ConsNum shows the same day's combination
        assertEquals(combination, text(fromMenu(R.id.goConsNUm), R.id.tvr1));
        // a new day draws a new one
        prefs().edit().putString("fec2", "2000-01-01").putString("nam", "old").commit();
        assertDraw(text(start(NumerosAuto.class), R.id.tvr1).split("-"), 6, 0, 99);
    }

    @Test
    public void lotoShowsTheDaysDrawWithBonusCopiesSharesAndGoesManual() {
        Loto loto = fromMenu(R.id.goLoto);
        // The main draw is six distinct numbers from 1 to 38 in ascending order.
        String[] six = assertDraw(buttons(loto, SIX), 6, 1, 38);
        assertEquals(View.INVISIBLE, loto.findViewById(R.id.btn7).getVisibility());
        // btnL2 reveals the bonus, a two-digit number from 1 to 10 such as "05".
        click(loto, R.id.btnL2);
        assertEquals(View.VISIBLE, loto.findViewById(R.id.btn7).getVisibility());
        int bonus = Integer.parseInt(text(loto, R.id.btn7));
        assertTrue(bonus >= 1 && bonus <= 10 && text(loto, R.id.btn7).length() == 2);

        // Each number is followed by a space, so the text ends in a trailing space, for example
        // "01 07 12 20 31 38 ".
        String l1 = String.join(" ", six) + " ";
        click(loto, R.id.btnCopiar);
        assertEquals(l1, clipboard());
        click(loto, R.id.btnCompartir);
        assertEquals(l1, sharedText(loto));
        // After these clicks the same text is stored under l1.
        assertEquals(l1, prefs().getString("l1", ""));

        // the same draw all day, on Lot too
        assertEquals(l1, String.join(" ", buttons(start(Loto.class), SIX)) + " ");
        Lot lot = start(Lot.class);
        assertEquals(l1, String.join(" ", buttons(lot, SIX)) + " ");

        click(loto, R.id.btnLigarLoto);
        assertEquals(RecomenarLoto.class, follow(loto).getClass());

        // With today's date stored and l1 empty, Loto has nothing to copy and says so in a dialog.
        prefs().edit().putString("fec", TODAY).putString("l1", "").commit();
        Loto empty = start(Loto.class);
        click(empty, R.id.btnCopiar);
        assertEquals("No hay combinaciones para copiar", dialogMessage());
    }

    @Test
    public void lotShowsTheDrawAndItsButtonsLeave() {
        // Lot starts without finishing or starting another screen.
        Lot lot = start(Lot.class);
        assertFalse(lot.isFinishing());
        assertNull(shadowOf(lot).getNextStartedActivity());
        assertDraw(buttons(lot, SIX), 6, 1, 38);
        click(lot, R.id.btnL2);
        assertEquals(View.VISIBLE, lot.findViewById(R.id.btn7).getVisibility());

        click(lot, R.id.btnRecomenLoto);
        assertEquals(RecomenarLoto.class, follow(lot).getClass());
        Lot second = start(Lot.class);
        click(second, R.id.btnDomino);
        assertEquals(Principal.class, follow(second).getClass());
        Lot third = start(Lot.class);
        click(third, R.id.btnExit);
        assertTrue(third.isFinishing());
    }

    private void combine(Activity screen, String keys) {
        // Types key by key into edtNum and then taps the combine button.
        typeKeys(screen, R.id.edtNum, keys);
        click(screen, R.id.btnLigarLoto);
    }

    @Test
    public void ligarLotoCombinesSixOfTheTypedNumbers() {
        LigarLoto ligar = fromMenu(R.id.goLigLoto);
        // Seven numbers taken six at a time give seven combinations, so the count reads "C: 7" and
        // the numbers label reads "#: 7". The result appears later, hence the wait.
        combine(ligar, "01020304050607");
        waitUntil(() -> text(ligar, R.id.tvc).equals("C: 7"));
        String result = text(ligar, R.id.tvRes);
        assertTrue(result, result.contains("Combinaciones Loto (7)"));
        assertTrue(result, result.contains("01-02-03-04-05-06") && result.contains("02-03-04-05-06-07"));
        assertEquals("#: 7", text(ligar, R.id.tvn));

        click(ligar, R.id.btnCopiar);
        assertEquals(result, clipboard());
        click(ligar, R.id.btnCompartir);
        assertEquals(result, sharedText(ligar));
        click(ligar, R.id.btnLimpiar);
        // Limpiar empties the input, the result and the count.
        assertEquals("", text(ligar, R.id.edtNum) + text(ligar, R.id.tvRes) + text(ligar, R.id.tvc));
    }

    @Test
    public void ligarLotoMessagesAndTheFifteenNumberLimit() {
        LigarLoto ligar = fromMenu(R.id.goLigLoto);
        // In turn: empty input, only five numbers, then the single digit "1" gives the format
        // message. type with "" clears the field first.
        click(ligar, R.id.btnLigarLoto);
        assertEquals("Debe digitar los numeros a combinar", dialogMessage());
        combine(ligar, "0102030405");
        assertEquals("Debe digitar al menos 6 numeros", dialogMessage());
        type(ligar, R.id.edtNum, "");
        type(ligar, R.id.edtNum, "1");
        click(ligar, R.id.btnLigarLoto);
        assertEquals("El formato en el que introdujo los datos no es valido", dialogMessage());

        type(ligar, R.id.edtNum, "");
        // Seventeen pairs are typed one key at a time. The field is disabled once the limit is
        // reached, and the dialog's OK enables it again. The message ends in two spaces.
        typeKeys(ligar, R.id.edtNum, "0102030405060708091011121314151617");
        assertFalse(ligar.findViewById(R.id.edtNum).isEnabled());
        assertEquals("Ya ha llegado al limite maximo de numeros permitidos para combinar  ", dialogMessage());
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(ligar.findViewById(R.id.edtNum).isEnabled());
    }

    @Test
    public void combinarMegaChanceCombinesFiveOfTheTypedNumbers() {
        CombinarMegaChance mega = fromMenu(R.id.goCombMega);
        // Six numbers taken five at a time give six combinations, and none of them uses all six
        // numbers.
        combine(mega, "101112131415");
        waitUntil(() -> text(mega, R.id.tvc).equals("C: 6"));
        String result = text(mega, R.id.tvRes);
        assertTrue(result, result.contains("Combinaciones Mega Chance (6)"));
        assertTrue(result, result.contains("10-11-12-13-14") && result.contains("11-12-13-14-15"));
        assertFalse(result, result.contains("10-11-12-13-14-15"));

        CombinarMegaChance few = start(CombinarMegaChance.class);
        combine(few, "10111213");
        // Four numbers are one short of the five needed.
        assertEquals("Debe digitar al menos 5 numeros", dialogMessage());
    }

    @Test
    public void ligPalBuildsQuinielasPalesAndTripletas() {
        LigPal ligPal = fromMenu(R.id.goLigPal);
        // "123456" is read as 12, 34 and 56. That gives 3 quinielas, 3 pales (C(3,2), such as
        // 1234) and 1 tripleta (C(3,3)), so 3 + 3 + 1 = 7, with 3 numbers. Each entry ends with a
        // dash.
        typeKeys(ligPal, R.id.edtNum, "123456");
        ((CheckBox) ligPal.findViewById(R.id.chkQ)).setChecked(true);
        ((CheckBox) ligPal.findViewById(R.id.chkP)).setChecked(true);
        ((CheckBox) ligPal.findViewById(R.id.chkT)).setChecked(true);
        click(ligPal, R.id.btnComb);
        String result = text(ligPal, R.id.tvRes);
        assertTrue(result, result.contains("Quinielas (3#)") && result.contains("12-34-56-"));
        assertTrue(result, result.contains("Palés (3) y SúperPales (3)") && result.contains("1234-1256-3456-"));
        assertTrue(result, result.contains("Tripletas (1)") && result.contains("123456-"));
        assertEquals("C: 7", text(ligPal, R.id.tvc));
        assertEquals("#: 3", text(ligPal, R.id.tvn));

        click(ligPal, R.id.btnCopiar);
        assertEquals(result, clipboard());
        click(ligPal, R.id.btnCompartir);
        assertEquals(result, sharedText(ligPal));
        click(ligPal, R.id.btnLimpiar);
        // After Limpiar the count label reads "C:" with no number after it.
        assertEquals("C:", text(ligPal, R.id.tvc));
        assertEquals("", text(ligPal, R.id.tvRes));
    }

    @Test
    public void ligPalMessages() {
        LigPal ligPal = fromMenu(R.id.goLigPal);
        // With no play type checked, combining shows the message about choosing Pale or Tripleta.
        typeKeys(ligPal, R.id.edtNum, "1234");
        click(ligPal, R.id.btnComb);
        assertEquals("Marque el tipo de jugadas que desea obtener, Ya sea Pale o Tripleta", dialogMessage());
        ((CheckBox) ligPal.findViewById(R.id.chkP)).setChecked(true);
        // One number cannot form a pale, and "12 34 5" is incomplete.
        type(ligPal, R.id.edtNum, "12");
        click(ligPal, R.id.btnComb);
        assertEquals("Para poder ligar digite dos numeros, recuerde el formato ## ", dialogMessage());
        type(ligPal, R.id.edtNum, "12 34 5");
        click(ligPal, R.id.btnComb);
        assertEquals("No se han completado los numeros correctamente, recuerde el formato ##", dialogMessage());
        click(ligPal, R.id.btnCopiar);
        // Copying an empty result gives a toast here, not a dialog.
        assertEquals("No hay combinaciones para copiar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numerosSeleccionadosPicksDistinctEntries() {
        NumerosSeleccionados sel = fromMenu(R.id.goNumSel);
        click(sel, R.id.btnExtraer);
        // The screen asks first for the numbers and then for how many of them to pick.
        assertEquals("Digite los Numeros ", dialogMessage());
        typeKeys(sel, R.id.edtNum, "1122334455");
        click(sel, R.id.btnExtraer);
        assertEquals("Digite la Cantidad de Numeros a Seleccionar ", dialogMessage());
        type(sel, R.id.edtcNum, "3");
        click(sel, R.id.btnExtraer);
        // The pick is comma-joined. Three distinct entries are expected, each found in the typed
        // list.
        String[] picked = text(sel, R.id.tvRes).split(",");
        assertEquals(3, new HashSet<>(java.util.Arrays.asList(picked)).size());
        for (String entry : picked) {
            assertTrue(entry, "11 22 33 44 55".contains(entry));
        }
        click(sel, R.id.btnCopiar);
        assertEquals(text(sel, R.id.tvRes), clipboard());

        type(sel, R.id.edtcNum, "6");
        click(sel, R.id.btnExtraer);
        // Asking for 6 picks from 5 entries is refused.
        assertEquals("La Cantidad de numeros es menor que la cantidad de numeros a seleccionar", dialogMessage());
        click(sel, R.id.btnLimpiar);
        assertEquals("", text(sel, R.id.edtNum) + text(sel, R.id.tvRes));
        click(sel, R.id.btnCopiar);
        assertEquals("No hay numeros seleccionados para copiar", ShadowToast.getTextOfLatestToast());

        // a one-digit entry that ends other entries can still be picked, and the same numbers
        // typed again after Limpiar are picked again
        for (int i = 0; i < 3; i++) {
            // Picking 10 from ten entries must return every one of them, including "2", which is
            // also the last digit of the others. Repeating the round after each Limpiar checks
            // that the same numbers can be picked again.
            type(sel, R.id.edtNum, "12 22 32 42 52 62 72 82 92 2");
            type(sel, R.id.edtcNum, "10");
            click(sel, R.id.btnExtraer);
            assertEquals(10, text(sel, R.id.tvRes).split(",").length);
            click(sel, R.id.btnLimpiar);
        }
    }
}
