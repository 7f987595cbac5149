// Stand-in for Google Play Games' Saved Games API (the SDK can't be had here), on the local store: a
// commit made on a handle opened before another device wrote the snapshot waits as a conflict, which the
// next open reports (resolution is always manual here) until the caller resolves it.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayGamesLocalStore;
import com.google.android.gms.games.PlayGamesLocalStore.StoredSnapshot;

import java.io.IOException;

public class Snapshots {
    public static final int RESOLUTION_POLICY_MANUAL = -1;
    // Failure codes of the service that the callers only tell apart from OK and conflict.
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    private static final int STATUS_SNAPSHOT_COMMIT_FAILED = 4003;
    private static final int STATUS_SNAPSHOT_CONFLICT_MISSING = 4006;

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    private static final class OpenResult implements OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflicting;
        private final String conflictId;

        OpenResult(int statusCode, Snapshot snapshot, Snapshot conflicting, String conflictId) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflicting = conflicting;
            this.conflictId = conflictId;
        }

        @Override public Status getStatus() { return status; }
        @Override public Snapshot getSnapshot() { return snapshot; }
        @Override public Snapshot getConflictingSnapshot() { return conflicting; }
        @Override public String getConflictId() { return conflictId; }
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound, int conflictPolicy) {
        PlayGamesLocalStore.checkConnected(client);
        synchronized (PlayGamesLocalStore.class) {
            StoredSnapshot stored = PlayGamesLocalStore.openSnapshot(name, createIfNotFound);
            if (stored == null) {
                return new PendingResult<OpenSnapshotResult>(new OpenResult(STATUS_SNAPSHOT_NOT_FOUND, null, null, null));
            }
            return answer(name, stored);
        }
    }

    /** Makes the given snapshot's contents the saved game and answers as open() would. */
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        PlayGamesLocalStore.checkConnected(client);
        synchronized (PlayGamesLocalStore.class) {
            StoredSnapshot stored = PlayGamesLocalStore.getSnapshot(conflictId);
            if (stored == null || stored.conflicts.isEmpty()) {
                return new PendingResult<OpenSnapshotResult>(new OpenResult(STATUS_SNAPSHOT_CONFLICT_MISSING, null, null, null));
            }
            stored.conflicts.remove(0);
            stored.data = read(snapshot);
            stored.revision++;
            return answer(conflictId, stored);
        }
    }

    public PendingResult<Status> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        PlayGamesLocalStore.checkConnected(client);
        if (snapshot.closed) {
            return new PendingResult<Status>(new Status(STATUS_SNAPSHOT_COMMIT_FAILED));
        }
        snapshot.closed = true;
        synchronized (PlayGamesLocalStore.class) {
            StoredSnapshot stored = PlayGamesLocalStore.openSnapshot(snapshot.getMetadata().getUniqueName(), true);
            if (stored.revision == snapshot.revision) {
                stored.data = read(snapshot);
                stored.revision++;
            } else {
                stored.conflicts.add(read(snapshot)); // another device wrote it since this handle opened
            }
        }
        return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
    }

    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
        PlayGamesLocalStore.checkConnected(client);
        snapshot.closed = true;
    }

    public PendingResult<Status> delete(GoogleApiClient client, SnapshotMetadata metadata) {
        PlayGamesLocalStore.checkConnected(client);
        PlayGamesLocalStore.deleteSnapshot(metadata.getUniqueName());
        return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
    }

    private static PendingResult<OpenSnapshotResult> answer(String name, StoredSnapshot stored) {
        Snapshot current = new Snapshot(name, stored.data, stored.revision);
        if (stored.conflicts.isEmpty()) {
            return new PendingResult<OpenSnapshotResult>(new OpenResult(GamesStatusCodes.STATUS_OK, current, null, null));
        }
        // The conflict id given here is the snapshot's name, which resolveConflict uses to look up
        // the stored game; the SDK's conflict id is an opaque string of its own.
        Snapshot conflicting = new Snapshot(name, stored.conflicts.get(0), stored.revision);
        return new PendingResult<OpenSnapshotResult>(
                new OpenResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, current, conflicting, name));
    }

    private static byte[] read(Snapshot snapshot) {
        try {
            return snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
