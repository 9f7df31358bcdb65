/*
 * Checks the launch path, where the application object is MyApplication and Splash finishes after
 * moving on to MenuVertical, and that every activity in the package's manifest, at least 30 of
 * them, starts with an "i" extra.
 */
package com.software.nac.winstonumeros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void launchGoesThroughSplashToTheMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Splash splash = start(Splash.class);
        Activity menu = follow(splash);
        assertEquals(MenuVertical.class, menu.getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo("com.software.nac.winstonumeros", PackageManager.GET_ACTIVITIES);
        assertTrue(info.activities.length >= 30);
        for (ActivityInfo activity : info.activities) {
            // Manifest entries carry fully qualified class names, so Class.forName loads each one;
            // the cast holds because the list holds only activities.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(activity.name);
            // every screen is opened with extras, as its callers open it (GanadorDoble needs them)
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("i", "");
            assertTrue(activity.name, start(screen, intent).getWindow().getDecorView() != null);
        }
    }
}
