// Stand-in for the Realtime Database's ValueEventListener: told the data at a location, or that listening failed.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
