/*
 * Pairs a snapshot opened by syncSnapshot with a restore flag. The constructor or markForRestore
 * can raise the flag, but it is never cleared.
 */
package jp.co.evrinia.libtlcore_old.google;

import com.google.android.gms.games.snapshot.Snapshot;

class SyncSnapshotResult
{
    private Snapshot snapshot;
    private boolean restore;

    public SyncSnapshotResult(Snapshot snapshot, boolean restore)
    {
        this.snapshot = snapshot;
        this.restore = restore;
    }

    public Snapshot getSnapshot()
    {
        return snapshot;
    }

    public boolean isRestore()
    {
        return restore;
    }

    public void markForRestore()
    {
        restore = true;
    }
}
