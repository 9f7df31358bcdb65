package com.software.nac.winstonumeros;

import android.os.Bundle;

/**
 * Videos screen: opens the app's video channel, the one ConsNum's "Canal" button opens, and
 * closes.
 */
public class Can extends AllFunciones {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startOpenWebPage("https://www.youtube.com/user/examplechannel");
        // Finishes right after opening the page, so this screen itself never stays on the back
        // stack.
        finish();
    }
}
