package com.software.nac.winstonumeros;

import android.app.Activity;
import android.view.View;

/**
 * The bottom bar (layout bottom_menu): 0 Inicio, 1 Numeros, 2 Resultados, 3 VIP, 4 Ligar,
 * 5 Menu, 6 WhatsApp. A tap hands the button's number to the screen's ReadyListener.
 */
public class ButtonsListener implements View.OnClickListener {

    interface ReadyListener {
        void ready(int selected);
    }

    /**
     * A button's index in this array is the number ready() receives and the number setSelected
     * takes, so reordering it renumbers every screen's buttons.
     */
    private static final int[] BUTTONS = {R.id.btnMenu0, R.id.btnMenu1, R.id.btnMenu2, R.id.btnMenu3,
            R.id.btnMenu4, R.id.btnMenu5, R.id.btnMenu6};

    private final Activity activity;
    private final ReadyListener listener;

    ButtonsListener(Activity activity, ReadyListener listener) {
        this.activity = activity;
        this.listener = listener;
        for (int id : BUTTONS) {
            // Every one of these ids must be in the activity's layout: findViewById gives null for
            // a missing one, and this line then throws.
            activity.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (v.getId() == BUTTONS[i]) {
                listener.ready(i);
            }
        }
    }

    /** Marks button n as the current screen's; a number with no button marks none. */
    public void setSelected(int n) {
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).setSelected(i == n);
        }
    }
}
