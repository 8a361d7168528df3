// Stand-in for Play services' SnapshotMetadata: what a commit recorded for a saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String name;
    private final String description;

    public SnapshotMetadata(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
