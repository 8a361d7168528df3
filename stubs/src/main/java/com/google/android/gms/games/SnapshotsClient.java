// Stand-in for Play services' SnapshotsClient: saved games kept in memory per player and name.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    /**
     * Kept only in memory for the life of the process and shared by all clients; Play Games stores
     * saved games on its servers.
     */
    private static final Map<String, byte[]> saved = new HashMap<>();  // key: player id + "/" + name
    private final GoogleSignInAccount account;

    SnapshotsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        return open(name, createIfNotFound, -1);
    }

    // With a single in-memory copy there is never a conflict to resolve, whatever the policy.
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (account == null) {
            return Task.forException(new ApiException(new Status(4, "SIGN_IN_REQUIRED")));
        }
        byte[] data;
        synchronized (saved) {
            data = saved.get(key(name));
            if (data == null && createIfNotFound) {
                data = new byte[0];
                saved.put(key(name), data);
            }
        }
        if (data == null) {
            return Task.forException(new ApiException(new Status(26570, "SNAPSHOT_NOT_FOUND")));
        }
        return Task.forResult(new DataOrConflict<>(new Snapshot(name, data.clone())));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        if (account == null) {
            return Task.forException(new ApiException(new Status(4, "SIGN_IN_REQUIRED")));
        }
        synchronized (saved) {
            // The description lives only in the returned metadata; Play Games keeps it with the
            // save for later opens.
            saved.put(key(snapshot.getName()), snapshot.c().bytes());
        }
        return Task.forResult(new SnapshotMetadata(snapshot.getName(), change.getDescription()));
    }

    // Nothing stays open in memory, so discarding an opened snapshot only completes.
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Task.forResult(null);
    }

    private String key(String name) {
        return account.a() + "/" + name;
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean a() { // isConflict
            return false;
        }

        public T b() { // getData
            return data;
        }
    }
}
