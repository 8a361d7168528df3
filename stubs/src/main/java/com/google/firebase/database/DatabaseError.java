// Stand-in for the Realtime Database's DatabaseError: never raised here, as the in-memory database has no rules or network to fail.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
