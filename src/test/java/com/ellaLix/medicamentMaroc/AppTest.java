/*
 * Base class for the app's Robolectric tests. It lets a test point the firebase.database.file
 * property at a temporary file with chosen content and rewrite that file later. It puts the
 * original path back after each test. It also gives every subclass helpers for a TinyDB on the
 * test application and for running work posted to the main looper.
 */
package com.ellaLix.medicamentMaroc;

import android.os.Looper;

import com.ellaLix.medicamentMaroc.Utils.TinyDB;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the main looper, TinyDB and the Firebase stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Read once when the class loads, before any test changes the property, so restoreDatabase
     * always has the starting path to put back.
     */
    static final String SAMPLE = System.getProperty("firebase.database.file");

    @After
    public void restoreDatabase() {
        System.setProperty("firebase.database.file", SAMPLE);
    }

    /** Points the Firebase stand-in at a file holding the given text. */
    static void useDatabase(String content) throws Exception {
        File file = File.createTempFile("firebase", ".json");
        // The temporary file is removed only when the JVM exits, not at the end of each test.
        file.deleteOnExit();
        System.setProperty("firebase.database.file", file.getPath());
        changeDatabase(content);
    }

    /** Writes new text into the file that the Firebase stand-in reads now. */
    static void changeDatabase(String content) throws Exception {
        // The file is overwritten in place, so a later read of the same path sees the new content
        // without the property changing.
        Files.write(new File(System.getProperty("firebase.database.file")).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    static TinyDB tinydb() {
        return new TinyDB(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that a worker thread hands back. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls for up to 200 rounds of 10 ms, about two seconds, sleeping so background work can
        // finish and then idling to run what it posted. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }
}
