// Stand-in for the Realtime Database's DatabaseReference: a location in the in-memory tree that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null);
    }

    public DatabaseReference a(String child) { // child
        return new DatabaseReference(db, path.isEmpty() ? child : path + "/" + child);
    }

    public Task<Void> a(Object value) { // setValue
        db.write(path, value);
        return Task.forResult(null);
    }
}
