/*
 * Pairs a Saved Games Snapshot with a modified flag. After construction, the flag can only be
 * raised to true through setModified and never cleared.
 */
package jp.co.evrinia.libtlcore.google;

import com.google.android.gms.games.snapshot.Snapshot;

class SyncSnapshotResult {
    private Snapshot snapshot;
    private boolean modified;

    public SyncSnapshotResult(Snapshot snapshot, boolean modified) {
        this.snapshot = snapshot;
        this.modified = modified;
    }

    public Snapshot getSnapshot() {
        return this.snapshot;
    }

    public boolean getModified() {
        return this.modified;
    }

    public void setModified(){
        this.modified = true;
    }
}
