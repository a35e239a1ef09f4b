/*
 * Stand-in for the Firebase Realtime Database client: subclassed anonymously, it keeps the type
 * argument T that DataSnapshot.getValue maps the data onto.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
