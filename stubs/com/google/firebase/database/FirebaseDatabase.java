/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
 * registry serves here: a small working replacement whose database is a JSON file on this
 * machine, named by the system property "firebase.database.file".
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty("firebase.database.file"));
    }
}
