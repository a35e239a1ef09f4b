/*
 * Stand-in for the Firebase Realtime Database client: a reference to the root of the JSON file
 * that FirebaseDatabase names. Listeners are called back on the main thread. The file is read
 * each time a listener is attached; when it has changed since its last read, every listener
 * still attached to it gets the change, as the server sends a change to all of them.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DatabaseReference {
    /** The listeners attached to each file, and what each file gave when it was last read. */
    private static final Map<String, List<ValueEventListener>> LISTENERS = new HashMap<>();
    private static final Map<String, Object> LAST_READ = new HashMap<>();

    private final String file;

    DatabaseReference(String file) {
        this.file = file;
    }

    /**
     * Attaches the listener and hands it the file's content, or the reason it could not be read;
     * a listener that gets onCancelled is detached.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Object read;
        if (file == null) {
            read = "No database file set (system property firebase.database.file)";
        } else {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                read = JsonParser.parseReader(reader);
            } catch (Exception e) {
                read = "Cannot read " + file + ": " + e;
            }
        }
        // A changed file reaches attached listeners only when another listener is attached;
        // editing the file alone calls no one, whereas Firebase pushes each server change by
        // itself.
        boolean changed = LAST_READ.containsKey(file) && !Objects.equals(LAST_READ.get(file), read);
        LAST_READ.put(file, read);
        if (!LISTENERS.containsKey(file)) {
            LISTENERS.put(file, new ArrayList<ValueEventListener>());
        }
        final List<ValueEventListener> attached = LISTENERS.get(file);
        attached.add(listener);
        final List<ValueEventListener> receivers = changed ? new ArrayList<>(attached) : Collections.singletonList(listener);
        final Object value = read;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ValueEventListener receiver : receivers) {
                    if (!attached.contains(receiver)) {
                        continue;
                    }
                    if (value instanceof JsonElement) {
                        receiver.onDataChange(new DataSnapshot((JsonElement) value));
                    } else {
                        attached.remove(receiver);
                        receiver.onCancelled(new DatabaseError((String) value));
                    }
                }
            }
        });
        return listener;
    }

    /** Detaches the listener: it gets nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        if (LISTENERS.containsKey(file)) {
            LISTENERS.get(file).remove(listener);
        }
    }
}
