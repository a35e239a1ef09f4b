/*
 * Runs the app start from end to end. The launcher activity is found through the package manager's
 * launch intent and built as the splash. The main looper is then advanced past the splash's
 * delayed work, and the activity the splash started is built with that intent so its visible texts
 * can be checked. texts walks a view tree depth first, wrapping the text of each visible TextView
 * in brackets.
 */
package com.ellaLix.medicamentMaroc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the manifest's launcher activity, its splash run to its end,
 * then the screen it opens, whose visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launcherSplashOpensTheMainScreen() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class comes from the manifest, so changing the launcher needs no change here. It
        // must extend Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Splash: " + texts(splash.getWindow().getDecorView()));

        // Seven seconds of main-looper time lets the splash's delayed call run. With the
        // AwesomeSplash stub that delay is the sum of the configured durations, so it must stay at
        // or under 7 seconds, or isFinishing is still false here.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String shown = texts(main.getWindow().getDecorView());
        System.out.println("Main screen: " + shown);
        // The message argument prints every gathered text when the French label is missing.
        assertTrue(shown, shown.contains("Liste des médicaments"));
    }

    static String texts(View view) {
        // A view that is invisible or gone returns empty, and so does its whole subtree, because
        // this check comes before any recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView ends the descent. Button and EditText extend TextView, so their labels are
        // collected too.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing. For example, a visible
        // layout holding a title "A" and a gone button "B" gives "[A] ".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
