// Stand-in for Google Play Games' Snapshot (the SDK can't be had here): an open handle on a saved game,
// holding the revision of the store it was opened at.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;
    final int revision;
    boolean closed;

    Snapshot(String name, byte[] data, int revision) {
        this.metadata = new SnapshotMetadata(name);
        this.contents = new SnapshotContents(data);
        this.revision = revision;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
