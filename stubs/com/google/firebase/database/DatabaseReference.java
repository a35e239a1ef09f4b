/*
 * Stand-in for the Firebase Realtime Database client: a reference to the root of the JSON file
 * that FirebaseDatabase names. Listeners are called back on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {
    private final String file;

    DatabaseReference(String file) {
        this.file = file;
    }

    /** Reads the file and hands its content, or the reason it could not be read, to the listener. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        JsonElement value = null;
        String error = null;
        if (file == null) {
            error = "No database file set (system property firebase.database.file)";
        } else {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                value = JsonParser.parseReader(reader);
            } catch (Exception e) {
                error = "Cannot read " + file + ": " + e;
            }
        }
        final JsonElement readValue = value;
        final String readError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (readError == null) {
                    listener.onDataChange(new DataSnapshot(readValue));
                } else {
                    listener.onCancelled(new DatabaseError(readError));
                }
            }
        });
        return listener;
    }
}
