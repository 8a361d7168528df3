// Stand-in for Play services' Snapshot: an opened saved game with its contents.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final String name;
    private final SnapshotContents contents;

    public Snapshot(String name, byte[] data) {
        this.name = name;
        this.contents = new SnapshotContents(data);
    }

    public String getName() {
        return name;
    }

    public SnapshotContents c() { // getSnapshotContents
        return contents;
    }
}
