// Stand-in for Google Play Games' SnapshotMetadataChange (the SDK can't be had here): a commit that keeps
// the metadata as it is.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
