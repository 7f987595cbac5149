/*
 * Keeps game data in device preferences and mirrors it to Google Play Saved Games, and offers
 * sign-in, leaderboards and achievements through one eagerly built GoogleApiClient. Each saved
 * value is this device's hashed prefix followed by Base64 data. saveData writes it locally and,
 * when a counter or a force flag allows, queues a push on a serial AsyncTask; syncData reopens the
 * snapshot and restores local data when another device's copy differs. Every snapshot open passes
 * through resolveOpenSnapshot and resolveConflict, which call each other until the status is OK or
 * the retry cap is reached. Open snapshots are cached per key between calls, and connection
 * results go back to native code through GooglePlayGameServicesUtils.
 */
package jp.co.evrinia.libtlcore_old.google;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.co.evrinia.libtlcore_old.constants.RequestCodeConst;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Registers itself as both connection listeners on its own client, so onConnected,
 * onConnectionSuspended and onConnectionFailed receive the outcome of each apiClient.connect().
 */
public class GooglePlayGameServicesManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Same tag as GooglePlayGameServicesUtils, so the logs of both classes filter together.
     */
    private static final String LOG_TAG = "TLCORE_GAME";

    // シングルトンインスタンス
    private static GooglePlayGameServicesManager manager = new GooglePlayGameServicesManager();

    /**
     * A starting frequency of 1, with the counter set to the same value, lets the first forced
     * save after start push at once. The local write raises the counter to 2, and 1 <= 2 passes.
     */
    private static final int DEFAULT_SAVED_GAMES_SAVE_FREQUENCY = 1;
    /**
     * Preferences key that keeps this device's prefix across restarts, so snapshots this device
     * wrote can still be recognised later.
     */
    private static final String DEVICE_UNIQUE_PREFIX_KEY = "TLCORE_SAVED_GAMES_DEVICE_UNIQUE_PREFIX";
    /**
     * The check runs after each resolution, so conflicts 1 to 19 continue. The 20th conflict is
     * resolved, but its result is dropped and null is returned.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRY_COUNT = 20;

    // Saved Games のローカル-リモート間のデータ同期を実施する頻度
    private int savedGamesSaveFrequency = DEFAULT_SAVED_GAMES_SAVE_FREQUENCY;
    // Saved Games のローカル-リモート間のデータ同期を実施するためのカウンタ
    private int localSaveCounter = DEFAULT_SAVED_GAMES_SAVE_FREQUENCY;
    // Saved Games の Snapshot インスタンス
    // SavedGameでスナップショットを二回連続でコミットしようとするとエラーとなる
    // 直前にスナップショットをコミットしていないかチェックするためにここに持つ
    private Map<String, Snapshot> savedGamesSnapshots = Collections.synchronizedMap(new HashMap<String, Snapshot>());
    // Saved Games に強制的にデータ保存を行うが有効か否か
    private boolean forceSaveToSavedGames = false;

    // GoogleApiClient
    private GoogleApiClient apiClient;
    // リクエストコード
    private int requestCodeSignIn = RequestCodeConst.GOOGLE_PLAY_GAME_SIGN_IN;
    /**
     * onActivityResult matches incoming results against the current values of these codes.
     */
    private int requestCodeLeaderboard = RequestCodeConst.GOOGLE_PLAY_GAME_LEADERBOARD;
    private int requestCodeAchievements = RequestCodeConst.GOOGLE_PLAY_GAME_ACHIEVEMENTS;
    // 接続時に起動画面を出すか否か
    private boolean useResolution;

    //ID デバイスを一意に決めるための文字列
    private String savedGamesDeviceUniquePrefix;

    // ユーザ名
    private String person;

    // MD5
    private static MessageDigest md5;

    static {
        try {
            // MD5 is one of the algorithms every Java platform must provide, so the empty catch is
            // not reached in practice. One instance is shared by all getMD5Hash calls.
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Runs once, from the static field initializer, and reads the Cocos2d-x context when the class
     * is first loaded. The client asks for the Games API and scope plus the Drive API with its
     * app-folder scope.
     */
    private GooglePlayGameServicesManager()
    {
        apiClient = new GoogleApiClient.Builder(Cocos2dxActivity.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .build();
    }

    /**
     * MD5 のハッシュ文字列を取得する
     */
    private static String getMD5Hash(String source)
    {
        // update followed by digest hashes the whole input and then resets the digest, so
        // consecutive calls don't mix. The bytes come from the platform default charset.
        md5.update(source.getBytes());
        byte[] digest = md5.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps two of them with any
            // leading zero. For example, byte 0x0A gives 0x10A, then "10a", then "0a". The 16
            // digest bytes give 32 characters.
            buf.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
        }

        return buf.toString();
    }

    /**
     * Snapshot との比較用のユニークな文字列を取得する
     */
    private String getSavedGamesDeviceUniquePrefix()
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#getSavedGamesDeviceUniquePrefix()");

        // Cached after the first call, so once a value is found the preferences are not read again
        // in this process.
        if (savedGamesDeviceUniquePrefix != null) {
            return savedGamesDeviceUniquePrefix;
        }

        SharedPreferences preferences = getSharedPreferences();
        savedGamesDeviceUniquePrefix = preferences.getString(DEVICE_UNIQUE_PREFIX_KEY, "");
        // An empty value means no prefix is stored yet. A random UUID is hashed into a
        // 32-character hex string and saved, so later calls and restarts return the same prefix.
        if ("".equals(savedGamesDeviceUniquePrefix)) {
            savedGamesDeviceUniquePrefix = UUID.randomUUID().toString();
            savedGamesDeviceUniquePrefix = getMD5Hash(savedGamesDeviceUniquePrefix);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(DEVICE_UNIQUE_PREFIX_KEY, savedGamesDeviceUniquePrefix);
            // commit writes synchronously, so the prefix is stored before any value that carries
            // it.
            editor.commit();
        }

        return savedGamesDeviceUniquePrefix;
    }

    /**
     * アプリケーションごとの SharedPreferences インスタンスを取得する
     */
    private SharedPreferences getSharedPreferences()
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#getSharedPreferences()");

        // The Cocos2d-x activity's default preferences hold both the device prefix and every saved
        // value, keyed by the caller's key.
        return PreferenceManager.getDefaultSharedPreferences(Cocos2dxHelper.getActivity());
    }

    /**
     * Snapshot から保存文字列を取得する
     */
    private String getSnapshotPrefix(byte[] data)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#getSnapshotPrefix()");

        // Only the prefix length matters here. That many leading bytes are read whichever device
        // wrote them, and callers compare them with this device's prefix.
        int length = getSavedGamesDeviceUniquePrefix().length();
        // Null or too-short data gives "", which cannot match this device's non-empty prefix, so
        // it counts as another device's data.
        if (data == null || length > data.length) {
            return "";
        }
        // The bytes are decoded with the platform default charset, just as getBytes encoded them.
        return new String(Arrays.copyOfRange(data, 0, length));
    }

    /**
     * SharedPreferences からデータを読み込む
     */
    private String loadDataFromLocal(String key)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#loadDataFromLocal()");

        // Returns the stored prefix-plus-Base64 text, or "" when the key was never saved.
        return getSharedPreferences().getString(key, "");
    }

    /**
     * SharedPreferences からデータを削除する
     */
    private void removeDataFromLocal(String key)
    {
        Log.d(LOG_TAG, "GooglePlaySavedGamesManager#removeDataFromLocal()");

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Saved Games のデータを削除する
     */
    private void removeDataFromSavedGames(String key)
    {
        Log.d(LOG_TAG, "GooglePlaySavedGamesManager#removeDataFromSavedGames() : key = " + key);

        // Reuses a snapshot cached by an earlier open. Otherwise the snapshot is opened here
        // without comparing contents, which blocks on await.
        Snapshot snapshot = savedGamesSnapshots.get(key);
        if (snapshot == null) {
            SyncSnapshotResult result = syncSnapshot(key, true);
            if (result == null) {
                return;
            }
            if (result.getSnapshot() == null) {
                return;
            }
            // A restore result means the snapshot holds another device's data, and its contents
            // may already have replaced the local copy. The snapshot is left in place, not
            // deleted.
            if (result.isRestore()) {
                return;
            }
            snapshot = result.getSnapshot();
        }
        // The delete is queued without waiting for its result. The key leaves the cache, so a
        // later save opens, and if needed recreates, the snapshot.
        Games.Snapshots.delete(apiClient, snapshot.getMetadata());
        savedGamesSnapshots.remove(key);
    }

    /**
     * Saved Games のデータ競合を解消する
     */
    private SyncSnapshotResult resolveConflict(Snapshots.OpenSnapshotResult result, boolean restore, int retryCount)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#resolveConflict()");

        Snapshots.OpenSnapshotResult snapResult = null;
        // Both sides of the conflict are read in full to learn their prefixes, which show which
        // device wrote each side.
        Snapshot openSnapshot = result.getSnapshot();
        Snapshot conflictingSnapshot = result.getConflictingSnapshot();
        String openSnapshotVersionPrefix = null;
        String conflictingVersionPrefix = null;

        // snapshot のプレフィックス文字列を読み込む
        try {
            // open snapshot のプレフィックス文字列
            openSnapshotVersionPrefix = getSnapshotPrefix(openSnapshot.getSnapshotContents().readFully());
            // conflict snapshot のプレフィックス文字列
            conflictingVersionPrefix = getSnapshotPrefix(conflictingSnapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to load snapshot contents.", e);
            // A read failure abandons the whole open, and callers treat null as failure.
            return null;
        }

        // open snapshot の文字列が存在しない場合は conflict snapshot を使う
        String selectedPrefix;
        // Example: an open prefix "" with a conflicting prefix "A" makes both variables point at
        // the conflicting snapshot, with prefix "A".
        if (openSnapshotVersionPrefix.isEmpty()) {
            openSnapshot = conflictingSnapshot;
            selectedPrefix = conflictingVersionPrefix;
        } else {
            selectedPrefix = openSnapshotVersionPrefix;
        }

        // snapshot の文字列が異なる場合は open 側で選んだ snapshot を採用する
        if (!openSnapshotVersionPrefix.equals(conflictingVersionPrefix)) {
            // Differing prefixes pick the open-side choice, so an open "A" from this device
            // against a conflicting "B" picks "A". Equal prefixes keep the conflicting snapshot,
            // which carries that same prefix.
            conflictingSnapshot = openSnapshot;
            conflictingVersionPrefix = selectedPrefix;
        }

        // 自身が保存した snapshot 以外を利用する場合は強制的に restore する
        if (!getSavedGamesDeviceUniquePrefix().equals(conflictingVersionPrefix)) {
            // Choosing a snapshot written by another device, or one with no readable prefix, marks
            // it for restore so that syncSnapshot copies it into local storage. The flag is only
            // ever raised here, never cleared.
            restore = true;
        }

        // 競合を解消して再度スナップショットを開く
        snapResult = Games.Snapshots.resolveConflict(apiClient, result.getConflictId(), conflictingSnapshot).await();

        // By this point the conflict has been resolved and awaited. The count is then raised and,
        // while below the cap, the new open result goes back through resolveOpenSnapshot, which
        // may return here with the next conflict.
        if (++retryCount < MAX_SNAPSHOT_RESOLVE_RETRY_COUNT) {
            return resolveOpenSnapshot(snapResult, restore, retryCount);
        }
        Log.w(LOG_TAG, "Too many conflict data.");

        return null;
    }

    /**
     * Saved Games のデータ一致状態を確認する
     */
    private SyncSnapshotResult resolveOpenSnapshot(Snapshots.OpenSnapshotResult result, boolean restore, int retryCount)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#resolveOpenSnapshot()" +
                " : status = " + result.getStatus().getStatusCode());

        // Only two statuses continue. OK wraps the snapshot with the restore flag gathered so far,
        // and a conflict recurses through resolveConflict. Every other status is logged and
        // returns null.
        switch (result.getStatus().getStatusCode()) {
            case GamesStatusCodes.STATUS_OK:
                return new SyncSnapshotResult(result.getSnapshot(), restore);
            case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
                return resolveConflict(result, restore, retryCount);
            default:
                // TODO:ユーザーがオンラインではないなど、開けない状況のエラーハンドリング
                Log.e(LOG_TAG, "GooglePlayGameServicesManager#resolveOpenSnapshot() : failed to open snapshot. [" + Integer.toString(result.getStatus().getStatusCode()) + "]");
        }

        return null;
    }

    /**
     * SharedPreferences にデータを保存する
     */
    private void saveDataToLocal(String key, String data)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveDataToLocal() : key=" + key);

        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, data);
        editor.commit();

        // Every local write raises the counter that saveData compares with the push frequency,
        // including restores done by syncSnapshot.
        localSaveCounter++;
    }

    /**
     * Saved Games にデータを保存する
     */
    private void saveDataToSavedGames(final String key, final String data)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveDataToSavedGames() : key=" + key);

        // Checked on the caller's thread and again inside the task, because the client can
        // disconnect before the queued task runs.
        if (!apiClient.isConnected()) {
            return;
        }

        // Finals for the anonymous task; they refer to the same singleton client and synchronized
        // map.
        final GoogleApiClient client = apiClient;
        final Map<String, Snapshot> snapshots = savedGamesSnapshots;

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveDataToSavedGames() : AsyncTask");

                if (!client.isConnected()) {
                    return null;
                }

                Snapshot snapshot = snapshots.get(key);
                if (snapshot == null) {
                    // With no cached snapshot, the snapshot is opened (and created if absent)
                    // without comparing contents. A restore result means the snapshot holds
                    // another device's data, so this push is dropped.
                    SyncSnapshotResult result = syncSnapshot(key, true);
                    if (result == null) {
                        return null;
                    }
                    if (result.getSnapshot() == null) {
                        return null;
                    }
                    if (result.isRestore()) {
                        return null;
                    }
                    snapshot = result.getSnapshot();
                }

                // The whole stored text, prefix included, replaces the snapshot contents, so a
                // later reader can tell that this device wrote it.
                snapshot.getSnapshotContents().writeBytes(data.getBytes());
                // Metadata stays unchanged, and await blocks this background thread until the
                // commit returns.
                Games.Snapshots.commitAndClose(
                        client, snapshot, SnapshotMetadataChange.EMPTY_CHANGE).await();

                // Clearing the force flag sends saveData back to counter-based pushes.
                cancelForceSavedGames();
                // A committed snapshot cannot be committed again, so the cache entry is dropped. A
                // fresh snapshot is then opened and cached for the next save or delete.
                snapshots.remove(key);
                syncSnapshot(key, true);

                return null;
            }
        };
        // SERIAL_EXECUTOR runs these pushes and the syncData tasks one at a time, in the order
        // they were submitted.
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Saved Games のデータを同期する
     */
    private SyncSnapshotResult syncSnapshot(String key, boolean skipCompare)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncSnapshot()");

        // Opens the snapshot, or creates it if absent, with manual conflict resolution, so
        // conflicts come back here as a status. await blocks until the result arrives.
        Snapshots.OpenSnapshotResult result = Games.Snapshots.open(apiClient, key, true, Snapshots.RESOLUTION_POLICY_MANUAL).await();
        // Starts with no restore request and zero retries; conflict handling may raise the restore
        // flag.
        SyncSnapshotResult syncResult = resolveOpenSnapshot(result, false, 0);
        if (syncResult == null) {
            Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncSnapshot() failed to open snapshot.");
            return null;
        }

        // The open snapshot is cached before its contents are read, so save and delete can reuse
        // it. If the read fails, it stays cached even though null is returned.
        savedGamesSnapshots.put(key, syncResult.getSnapshot());

        byte[] snapshotData = null;
        try {
            snapshotData = syncResult.getSnapshot().getSnapshotContents().readFully();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to load snapshot contents.", e);
            return null;
        }

        // Empty contents, as in a newly created snapshot, return before the restore step. Local
        // data is never overwritten with nothing, even when the result is marked for restore.
        if (snapshotData == null || snapshotData.length == 0) {
            Log.d(LOG_TAG, "snapshot data is null.");
            return syncResult;
        }
        String snapshotText = new String(snapshotData);

        // The comparison runs only for syncData; the save and delete paths pass skipCompare as
        // true.
        if (!skipCompare) {
            // A snapshot this device wrote last is taken as current. Only another device's
            // snapshot is compared, using the MD5 of the local text against the snapshot text.
            // After an earlier restore, local storage holds that exact text, so the hashes match
            // and nothing is restored again.
            if (!getSavedGamesDeviceUniquePrefix().equals(getSnapshotPrefix(snapshotData))) {
                String localData = loadDataFromLocal(key);
                // スナップショットのデバイスと自分のデバイスが異なる時はデータファイルの比較を実施
                String localHash = getMD5Hash(localData);
                String snapshotHash = getMD5Hash(snapshotText);

                Log.d(LOG_TAG, "local data hash = " + localHash);
                Log.d(LOG_TAG, "snapshot hash = " + snapshotHash);

                if (!localHash.equals(snapshotHash)) {
                    syncResult.markForRestore();
                }
            }
        }

        if (syncResult.isRestore()) {
            Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncSnapshot() : restore local data from saved games. key=" + key);

            // Stores the snapshot text exactly as it is, with the other device's prefix. loadData
            // strips any prefix by length, so the data still decodes.
            saveDataToLocal(key, snapshotText);
            // Sets the force flag, so the next connected saveData pushes even when it is not
            // forced and the counter is low. That push puts this device's prefix back on the
            // snapshot.
            activateForceSavedGames();
            // Native code is told, on the GL thread, that this key's local data changed.
            GooglePlayGameServicesUtils.onDataChangedExternallyCallback(
                    new String[]{key});
        }

        return syncResult;
    }

    /**
     * Google Play Game Services に接続する
     */
    public void connect(boolean resolveOnFail)
    {
        // When already connected, success is reported at once and useResolution keeps its earlier
        // value.
        if (apiClient.isConnected()) {
            GooglePlayGameServicesUtils.onConnectCallback(true);
        } else {
            // Remembered for onConnectionFailed, which starts the sign-in UI only when this was
            // true.
            useResolution = resolveOnFail;
            apiClient.connect();
        }
    }

    /**
     * Google Play Game Services から切断する
     */
    public void disconnect()
    {
        // The user name is cleared whether or not the client was connected.
        person = null;

        // onDisconnectCallback is sent after the client disconnects, or at once if it already was
        // disconnected.
        if (apiClient.isConnected()) {
            Games.signOut(apiClient);
            apiClient.disconnect();
            GooglePlayGameServicesUtils.onDisconnectCallback(true);
        } else {
            GooglePlayGameServicesUtils.onDisconnectCallback(true);
        }
    }

    /**
     * 実績一覧画面を起動する
     */
    public void displayAchievements()
    {
        // Does nothing when disconnected. The screen's result comes back to onActivityResult with
        // requestCodeAchievements, where RESULT_RECONNECT_REQUIRED disconnects the client.
        if (!apiClient.isConnected()) {
            return;
        }
        ((Activity) Cocos2dxActivity.getContext()).startActivityForResult(
                Games.Achievements.getAchievementsIntent(apiClient), requestCodeAchievements);
    }

    /**
     * リーダーボード画面を起動する
     */
    public void displayLeaderboard(String leaderboardId)
    {
        // Does nothing when disconnected; the result comes back under requestCodeLeaderboard,
        // which onActivityResult does not handle.
        if (!apiClient.isConnected()) {
            return;
        }
        ((Activity) Cocos2dxActivity.getContext()).startActivityForResult(
                Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardId), requestCodeLeaderboard);
    }

    /**
     * 実績を加算する
     */
    public void incrementAchievement(String achievementId, int numSteps)
    {
        if (!apiClient.isConnected()) {
            return;
        }
        // The increment is sent without waiting for its result.
        Games.Achievements.increment(apiClient, achievementId, numSteps);
    }

    /**
     * Saved Games からデータを復元する
     */
    public byte[] loadData(String key)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#loadData() : key = " + key);

        String data = loadDataFromLocal(key);
        int length = getSavedGamesDeviceUniquePrefix().length();
        // Strips the prefix by length only, whichever device wrote it. With a 32-character prefix,
        // the stored text "<32 chars>AQID" decodes to the bytes 1, 2, 3. Text shorter than the
        // prefix, including "" for an unknown key, gives an empty array.
        if (data == null || data.length() < length) {
            return new byte[0];
        }

        return decodeBase64(data.substring(length));
    }

    /**
     * リソース解決処理後の onActivityResult で呼び出される
     */
    public void onActivityResult(int requestCode, int responseCode)
    {
        // When the sign-in UI returns OK, the client connects again unless a connect is already
        // running or done, whose callbacks report the result. Any other response reports failure.
        if (requestCode == requestCodeSignIn) {
            if (responseCode == Activity.RESULT_OK) {
                if (apiClient.isConnecting() || apiClient.isConnected()) {
                    return;
                }
                apiClient.connect();
            } else {
                GooglePlayGameServicesUtils.onConnectCallback(false);
            }
        } else if (requestCode == requestCodeAchievements && responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            // The achievements screen asked for a reconnect. The client is only disconnected, and
            // native code gets no callback.
            apiClient.disconnect();
        }
    }

    /**
     * 接続失敗時に呼び出される
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // A resolvable failure with UI allowed starts the sign-in flow under requestCodeSignIn,
        // which continues in onActivityResult. Without UI, failure is reported at once.
        if (useResolution && connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult((Activity) Cocos2dxActivity.getContext(), requestCodeSignIn);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the connection is tried again directly
                // without the UI.
                apiClient.connect();
            }
        } else {
            GooglePlayGameServicesUtils.onConnectCallback(false);
        }
    }

    /**
     * 接続完了時に呼び出される
     */
    @Override
    public void onConnected(Bundle bundle)
    {
        GooglePlayGameServicesUtils.onConnectCallback(true);
    }

    /**
     * 接続中断時に呼び出される
     */
    @Override
    public void onConnectionSuspended(int cause)
    {
        // A suspended connection is retried without the sign-in UI; on success, onConnected
        // reports through the callback again.
        connect(false);
    }

    /**
     * Saved Games のデータを削除する
     */
    public void removeData(String key)
    {
        Log.d(LOG_TAG, "GooglePlaySavedGamesManager#removeData() : key = " + key);

        // Local data is always removed first. The remote snapshot is deleted only while connected,
        // and on the calling thread, which blocks on await when no snapshot is cached.
        removeDataFromLocal(key);
        if (getInstance().isConnected()) {
            removeDataFromSavedGames(key);
        }
    }

    /**
     * Saved Games にデータを保存する
     */
    public void saveData(String key, byte[] data, boolean isForce)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveData() : key = " + key);

        // While connected, reads as force flag OR (isForce AND counter >= frequency); while not,
        // nothing is pushed and the counter keeps rising. With frequency 3: after a
        // push the counter is 0, and the third save (counter 3) pushes again if forced; non-forced
        // saves still raise the counter.
        String value = getSavedGamesDeviceUniquePrefix() + toBase64(data);
        // saveDataToLocal raises localSaveCounter before the push test below reads it.
        saveDataToLocal(key, value);
        if (apiClient.isConnected() && (forceSaveToSavedGames || isForce && savedGamesSaveFrequency <= localSaveCounter)) {
            saveDataToSavedGames(key, value);
            // The counter resets as soon as a push is queued, even if the background task later
            // returns early.
            localSaveCounter = 0;
        }
    }

    /**
     * Saved Games へのリモートバックアップ頻度を設定する
     */
    public void setSavedGamesSaveFrequency(int frequency)
    {
        savedGamesSaveFrequency = frequency;
        // The counter starts at the new frequency, so the next forced save pushes at once. For
        // example, frequency 5 sets the counter to 5, the local write makes it 6, and 5 <= 6
        // passes. A frequency of zero or less lets every forced save push.
        localSaveCounter = savedGamesSaveFrequency;
    }

    /**
     * リーダーボードの登録を行う
     */
    public void submitScoreLeaderboard(String leaderboardId, long score)
    {
        if (!apiClient.isConnected()) {
            return;
        }
        // The score is sent without waiting for its result.
        Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
    }

    /**
     * Saved Games のデータを同期する
     */
    public void syncData(final String key)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncData() : key = " + key);

        if (!apiClient.isConnected()) {
            return;
        }

        final GoogleApiClient client = apiClient;
        final Map<String, Snapshot> snapshots = savedGamesSnapshots;

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncData() : AsyncTask");

                if (!client.isConnected()) {
                    return null;
                }

                // A cached snapshot is discarded, not committed, so syncSnapshot opens a fresh one
                // and reads what the server holds now.
                Snapshot snapshot = snapshots.get(key);
                if (snapshot != null) {
                    Games.Snapshots.discardAndClose(client, snapshot);
                    snapshots.remove(key);
                }

                SyncSnapshotResult result = syncSnapshot(key, false);
                // Native code learns whether the local data was replaced; the flag is also false
                // when the open failed.
                GooglePlayGameServicesUtils.onSyncFinishedCallback(key, result != null && result.isRestore());

                return null;
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * 実績解除する
     */
    public void unlockAchievement(String achievementId)
    {
        if (!apiClient.isConnected()) {
            return;
        }
        Games.Achievements.unlock(apiClient, achievementId);
    }

    /**
     * Set only by a restore in syncSnapshot. It makes the next connected saveData push whatever
     * isForce and the counter say.
     */
    private void activateForceSavedGames()
    {
        forceSaveToSavedGames = true;
    }

    /**
     * Cleared in the push task once its commit has returned.
     */
    private void cancelForceSavedGames()
    {
        forceSaveToSavedGames = false;
    }

    private byte[] decodeBase64(String value)
    {
        // DEFAULT decoding skips the line breaks that toBase64 inserted; malformed input throws
        // IllegalArgumentException.
        return Base64.decode(value, Base64.DEFAULT);
    }

    /**
     * インスタンスを取得する
     */
    public static  GooglePlayGameServicesManager getInstance()
    {
        // The eagerly created instance; each static entry in GooglePlayGameServicesUtils reaches
        // the manager through it.
        return manager;
    }

    /**
     * 文字列を Base64 に変換する
     */
    private String toBase64(byte[] value)
    {
        // DEFAULT output wraps lines and ends with a newline, so stored values contain line
        // breaks.
        return Base64.encodeToString(value, Base64.DEFAULT);
    }

    /**
     * getter
     */
    public String getEmail()
    {
        // These three getters return "" whatever the sign-in state.
        return "";
    }
    public String getId()
    {
        return "";
    }
    public String getName()
    {
        return "";
    }
    public int getRequestCodeAchievements()
    {
        return requestCodeAchievements;
    }
    public int getRequestCodeLeaderboard()
    {
        return requestCodeLeaderboard;
    }
    public int getRequestCodeSignIn()
    {
        return requestCodeSignIn;
    }

    /**
     * 接続判定を行う
     */
    public boolean isConnected()
    {
        return apiClient.isConnected();
    }

    /**
     * setter
     */
    public void setRequestCodeAchievements(int requestCode)
    {
        requestCodeAchievements = requestCode;
    }
    public void setRequestCodeLeaderboard(int requestCode)
    {
        requestCodeLeaderboard = requestCode;
    }
    /**
     * onActivityResult compares against the current code, so a result started under an old code no
     * longer matches.
     */
    public void setRequestCodeSignIn(int requestCode)
    {
        requestCodeSignIn = requestCode;
    }

}
