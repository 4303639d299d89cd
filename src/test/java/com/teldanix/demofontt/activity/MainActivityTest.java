/*
 * Checks under Robolectric that the launcher intent resolves to MainActivity, and that each of its
 * two home buttons starts a screen that builds without finishing at once.
 */
package com.teldanix.demofontt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teldanix.demofontt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensAndEachEntryOpensItsScreen() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks the package manager which activity answers a launcher intent limited to this app's
        // package; get(0) takes the first match, so the test throws if none is declared.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), launcher);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        assertOpens(home, R.id.btn_typography, BGOnlineActivity.class);
        assertOpens(home, R.id.btn_collage, ImageSelectionActivity.class);
    }

    /**
     * Clicks the button, takes the intent the click queued on the shadow, checks its target class,
     * then builds that screen from the same intent so any extras it carries are used.
     */
    private static void assertOpens(MainActivity home, int button, Class<? extends Activity> screen) {
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        assertFalse(opened.isFinishing());
    }
}
