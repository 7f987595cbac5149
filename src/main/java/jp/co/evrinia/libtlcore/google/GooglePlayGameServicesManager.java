/*
 * Keeps one shared instance that drives a Google API client for Games and the Drive app folder:
 * sign-in, leaderboards, achievements and Saved Games storage. saveData writes a device-prefixed
 * Base64 string to the default SharedPreferences. When the save counter or the force flag allows,
 * it also uploads that same string on a serial background task to the snapshot named by the key.
 * syncData reopens that snapshot, resolves conflicts and copies data written on another device
 * over the local copy, reporting through GooglePlayGameServicesUtils callbacks. Open snapshots
 * stay cached per key between calls, and activity results must be forwarded to onActivityResult
 * for sign-in to complete.
 */
package jp.co.evrinia.libtlcore.google;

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
import com.google.android.gms.games.Player;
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

import jp.co.evrinia.libtlcore.constants.RequestCodeConst;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Google Play Game Servicesの各種サービスを管理するクラス
 *
 * サービスとしては以下の項目がある。
 * （1）基本的なAPI
 *      接続、切断、ログインユーザ名など
 * （2）Saved Games
 * （3）リーダーボード
 * （4）アチーブメント
 *
 * Saved Gamesの利用時には保存するデータの分散管理は
 * Prefixの付与（GooglePlayGameServicesManager#saveData()）で行う。
 */
public class GooglePlayGameServicesManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    // ログ表示用タグ
    private static final String LOG_TAG = "TLCORE_GAME";

    /**
     * Caps chained conflict resolutions. resolveConflict is first reached with a count of 0, so
     * after the 20th server-side resolution the pre-incremented count reaches 20 and null is
     * returned instead of reopening the result.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRY_COUNT = 20;
    /**
     * Uploads happen on every Nth eligible save, and the counter starts equal to the frequency so
     * the first one uploads. With 1: saveDataToLocal raises the counter to 2, 1 > 2 fails and the
     * upload runs; after the reset to 0, each later save brings it to 1 and uploads again.
     */
    private static final int DEFAULT_SAVED_GAMES_SAVE_FREQUENCY = 1;
    private static final String DEVICE_UNIQUE_PREFIX_KEY = "TLCORE_SAVED_GAMES_DEVICE_UNIQUE_PREFIX";

    /**
     * Shared digest reused by every getMD5Hash call; digest() resets it after each hash.
     */
    private static MessageDigest md5;

    // シングルトン
    private static GooglePlayGameServicesManager manager = new GooglePlayGameServicesManager();

    private int savedGamesSaveFrequency = DEFAULT_SAVED_GAMES_SAVE_FREQUENCY;
    private int localSaveCounter = DEFAULT_SAVED_GAMES_SAVE_FREQUENCY;
    /**
     * Remembered from connect so onConnectionFailed knows whether it may show the sign-in
     * resolution UI.
     */
    private boolean useResolution;
    /**
     * Open, uncommitted snapshots by key, which background tasks and caller threads both read and
     * modify; entries are removed after a commit, delete or discard.
     */
    private Map<String, Snapshot> savedGamesSnapshots = Collections.synchronizedMap(new HashMap<String, Snapshot>());
    /**
     * Filled lazily by getSavedGamesDeviceUniquePrefix and kept once loaded.
     */
    private String savedGamesDeviceUniquePrefix;
    /**
     * syncSnapshot sets this when remote data replaced the local copy, so the next saveData
     * uploads whatever the frequency or the saveSavedGames argument says. It is cleared after a
     * commit in saveDataToSavedGames.
     */
    private boolean forceSaveToSavedGames = false;

    // リクエストコードを指定のものに書き換えない場合はデフォルト値が設定される。
    private int requestCodeSignIn = RequestCodeConst.GOOGLE_PLAY_GAME_SIGN_IN;
    private int requestCodeLeaderboard = RequestCodeConst.GOOGLE_PLAY_GAME_LEADERBOARD;
    private int requestCodeAchievements = RequestCodeConst.GOOGLE_PLAY_GAME_ACHIEVEMENTS;

    // Google Play Game Servicesに接続するためのクライアント
    private GoogleApiClient apiClient = new GoogleApiClient
            .Builder(Cocos2dxActivity.getContext())
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Games.API)
            .addScope(Games.SCOPE_GAMES)
            .addApi(Drive.API)
            .addScope(Drive.SCOPE_APPFOLDER)
            .build();

    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Only the static field creates an instance, and its initializer builds apiClient from
     * Cocos2dxActivity.getContext(), so this class must first be touched after that context
     * exists.
     */
    private GooglePlayGameServicesManager() {
    }

    /**
     * Writes two hex digits per byte. Adding 0x100 forces three digits and substring(1, 3) keeps
     * the last two, so byte 0x0A becomes 0x10A, then "10a", then "0a". A 16-byte MD5 digest gives
     * 32 lowercase characters.
     */
    private static String getMD5Hash(String source) {
        md5.update(source.getBytes());
        byte[] result = md5.digest();
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            hash.append(Integer.toHexString(0x100 + (result[i] & 0xFF)).substring(1, 3));
        }
        return hash.toString();
    }

    private void activateForceSavedGames() {
        forceSaveToSavedGames = true;
    }

    private void cancelForceSavedGames() {
        forceSaveToSavedGames = false;
    }

    private byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Returns the per-install prefix from memory, else from preferences. Failing both, it takes
     * the MD5 hex of a random UUID and commits that. A generated prefix is therefore 32 characters
     * long and survives restarts while the preferences are kept.
     */
    private String getSavedGamesDeviceUniquePrefix() {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#getSavedGamesDeviceUniquePrefix()");
        if (savedGamesDeviceUniquePrefix != null) {
            return savedGamesDeviceUniquePrefix;
        }

        SharedPreferences prefs = getSharedPreferences();
        savedGamesDeviceUniquePrefix = prefs.getString(DEVICE_UNIQUE_PREFIX_KEY, "");
        if ("".equals(savedGamesDeviceUniquePrefix)) {
            savedGamesDeviceUniquePrefix = getMD5Hash(UUID.randomUUID().toString());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(DEVICE_UNIQUE_PREFIX_KEY, savedGamesDeviceUniquePrefix);
            editor.commit();
        }

        return savedGamesDeviceUniquePrefix;
    }

    private SharedPreferences getSharedPreferences() {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#getSharedPreferences()");
        Activity activity = Cocos2dxHelper.getActivity();
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Reads as many leading bytes as this device's prefix has characters. The result is an empty
     * string when the data is null or shorter than that, which resolveConflict treats as having no
     * prefix.
     */
    private String getSnapshotPrefix(byte[] snapshotData) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#getSnapshotPrefix()");
        int leng = getSavedGamesDeviceUniquePrefix().length();
        String snapshotPrefix = "";
        if (snapshotData != null && leng <= snapshotData.length) {
            snapshotPrefix = new String(Arrays.copyOfRange(snapshotData, 0, leng));
        }
        return snapshotPrefix;
    }

    /**
     * Returns an empty string when the key has never been saved.
     */
    private String loadDataFromLocal(String key) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#loadDataFromLocal()");
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getString(key, "");
    }

    private void removeDataFromLocal(String key) {
        Log.d(LOG_TAG, "GooglePlaySavedGamesManager#removeDataFromLocal()");
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Deletes the remote snapshot for the key, opening it first when none is cached. If opening
     * fails, nothing is deleted. If the open finds the remote data changed, syncSnapshot has
     * already restored that data locally and the delete is skipped, so the remote copy survives.
     */
    private void removeDataFromSavedGames(String key) {
        Log.d(LOG_TAG, "GooglePlaySavedGamesManager#removeDataFromSavedGames() : key = " + key);
        Snapshot snapshot = savedGamesSnapshots.get(key);
        if (snapshot == null) {
            SyncSnapshotResult syncSnapshotResult = syncSnapshot(key, true);
            if (syncSnapshotResult == null || syncSnapshotResult.getSnapshot() == null) {
                return; // 同期処理に失敗（無処理）
            }
            if (syncSnapshotResult.getModified()) {
                return; // データに変更が生じたため中断
            }
            snapshot = syncSnapshotResult.getSnapshot();
        }
        // The delete result is not awaited; the cache entry is dropped either way.
        Games.Snapshots.delete(apiClient, snapshot.getMetadata());
        savedGamesSnapshots.remove(key);
    }

    /**
     * Chooses the winning version: the server snapshot, unless its prefix is empty, in which case
     * the conflicting one. When both prefixes match, the conflicting snapshot is sent. Example:
     * server prefix A from another device and conflicting prefix B from this one: A is chosen and
     * sent, and since A is not this device's prefix the result is marked modified.
     */
    private SyncSnapshotResult resolveConflict(Snapshots.OpenSnapshotResult openSnapshotResult, boolean modified, int retryCount) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#resolveConflict()");
        Snapshot snapshot = openSnapshotResult.getSnapshot();
        Snapshot conflictSnapshot = openSnapshotResult.getConflictingSnapshot();

        String snapshotPrefix = null;
        String conflictPrefix = null;
        try {
            snapshotPrefix = getSnapshotPrefix(snapshot.getSnapshotContents().readFully());
            conflictPrefix = getSnapshotPrefix(conflictSnapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to load snapshot contents.", e);
            return null;
        }

        String chosenPrefix;
        if (snapshotPrefix.isEmpty()) {
            chosenPrefix = conflictPrefix;
            snapshot = conflictSnapshot;
        } else {
            chosenPrefix = snapshotPrefix;
        }

        if (!snapshotPrefix.equals(conflictPrefix)) {
            conflictPrefix = chosenPrefix;
            conflictSnapshot = snapshot;
        }

        if (!getSavedGamesDeviceUniquePrefix().equals(conflictPrefix)) {
            modified = true;
        }

        // await() blocks the calling thread until the server answers, and that answer may itself
        // be another conflict, hence the recursion below.
        Snapshots.OpenSnapshotResult resolveSnapshotResult = Games.Snapshots.resolveConflict(apiClient, openSnapshotResult.getConflictId(), conflictSnapshot).await();

        if (++retryCount < MAX_SNAPSHOT_RESOLVE_RETRY_COUNT) {
            return resolveOpenSnapshot(resolveSnapshotResult, modified, retryCount);
        } else {
            Log.w(LOG_TAG, "Too many conflict data.");
            return null;
        }
    }

    /**
     * STATUS_OK wraps the snapshot with the modified flag carried along the conflict chain, a
     * conflict recurses through resolveConflict, and any other status yields null.
     */
    private SyncSnapshotResult resolveOpenSnapshot(Snapshots.OpenSnapshotResult openSnapshotResult, boolean modified, int retryCount) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#resolveOpenSnapshot() : status = " + openSnapshotResult.getStatus().getStatusCode());
        switch (openSnapshotResult.getStatus().getStatusCode()) {
            case GamesStatusCodes.STATUS_OK:
                return new SyncSnapshotResult(openSnapshotResult.getSnapshot(), modified);
            case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
                return resolveConflict(openSnapshotResult, modified, retryCount);
            default: {
                break;
            }
        }
        Log.e(LOG_TAG, "GooglePlayGameServicesManager#resolveOpenSnapshot() : failed to open snapshot. [" + Integer.toString(openSnapshotResult.getStatus().getStatusCode()) + "]");
        return null;
    }

    /**
     * Every local write raises localSaveCounter, restores done by syncSnapshot included, so those
     * also count toward the upload frequency.
     */
    private void saveDataToLocal(String key, String value) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveDataToLocal() : key=" + key);
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
        localSaveCounter += 1;
    }

    private void saveDataToSavedGames(final String key, final String value) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveDataToSavedGames() : key=" + key);
        // Checked here for an early exit and again in the task, since the client can disconnect
        // before the task runs.
        if (!apiClient.isConnected()) {
            return;
        }

        final Map<String, Snapshot> snapshots = savedGamesSnapshots;
        final GoogleApiClient client = apiClient;

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveDataToSavedGames() : AsyncTask");
                if (!client.isConnected()) {
                    return null;
                }
                // A cached snapshot is written directly. Otherwise it is opened first, and the
                // upload is dropped if that fails or if the open found remote data from elsewhere,
                // which syncSnapshot has then restored locally.
                Snapshot snapshot = snapshots.get(key);
                if (snapshot == null) {
                    SyncSnapshotResult syncSnapshotResult = syncSnapshot(key, true);
                    if (syncSnapshotResult == null || syncSnapshotResult.getSnapshot() == null) {
                        return null; // 同期処理も失敗（データの保存をバッファに保持する必要は無い）。
                    }
                    if (syncSnapshotResult.getModified()) {
                        return null; // データ保存中に変更があったため中断。
                    }
                    snapshot = syncSnapshotResult.getSnapshot();
                }
                // The value already starts with this device's prefix, so later syncs on other
                // devices can tell where it came from.
                snapshot.getSnapshotContents().writeBytes(value.getBytes());
                Games.Snapshots.commitAndClose(client, snapshot, SnapshotMetadataChange.EMPTY_CHANGE).await();
                // 書き込み後は強制保存フラグを解除
                cancelForceSavedGames();

                // スナップショットをキャッシュから削除
                snapshots.remove(key);

                // Reopening after the commit caches a fresh open snapshot for the next save or
                // removal; the result itself is not needed.
                syncSnapshot(key, true);
                return null;
            }
        };

        // SERIAL_EXECUTOR runs uploads and syncs one at a time in submission order, so two saves
        // for a key never commit the same snapshot concurrently.
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Opens the key's snapshot, creating it when missing and resolving conflicts manually, then
     * caches it and reads its bytes; empty contents return at once. With localDataUsed false, data
     * written by another device is compared with the local copy. A difference there, or a conflict
     * won by another device, marks the result modified. That overwrites local storage, forces the
     * next upload and notifies listeners with the key.
     */
    private SyncSnapshotResult syncSnapshot(String key, boolean localDataUsed) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncSnapshot()");

        SyncSnapshotResult syncSnapshotResult = null;

        Snapshots.OpenSnapshotResult openSnapshotResult = Games.Snapshots.open(apiClient, key, true, Snapshots.RESOLUTION_POLICY_MANUAL).await();
        syncSnapshotResult = resolveOpenSnapshot(openSnapshotResult, false, 0);
        if (syncSnapshotResult == null) {
            Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncSnapshot() failed to open snapshot.");
            return null;
        }

        // Cached before the read, so a failed read still leaves the snapshot open in the cache.
        savedGamesSnapshots.put(key, syncSnapshotResult.getSnapshot());

        byte[] snapshotByteData = null;
        try {
            snapshotByteData = syncSnapshotResult.getSnapshot().getSnapshotContents().readFully();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to load snapshot contents.", e);
            return null;
        }

        if (snapshotByteData == null || snapshotByteData.length == 0) {
            Log.d(LOG_TAG, "snapshot data is null.");
            return syncSnapshotResult;
        }

        String snapshotStringData = new String(snapshotByteData);

        if (!localDataUsed) {
            String snapshotPrefix = getSnapshotPrefix(snapshotByteData);
            // 他の端末で保存されたデータのとき
            if (!getSavedGamesDeviceUniquePrefix().equals(snapshotPrefix)) {
                String localStringData = loadDataFromLocal(key);
                // Whole strings are hashed, prefixes included. Data saved here carries this
                // device's prefix, while a restored copy keeps the writer's prefix. After one
                // restore the local string therefore equals the snapshot, and the same remote data
                // is not reported again.
                String localStringDataHash = getMD5Hash(localStringData);
                String snapshotStringDataHash = getMD5Hash(snapshotStringData);
                Log.d(LOG_TAG, "local data hash = " + localStringDataHash);
                Log.d(LOG_TAG, "snapshot hash = " + snapshotStringDataHash);

                boolean equals = localStringDataHash.equals(snapshotStringDataHash);
                if (!equals) {
                    syncSnapshotResult.setModified();
                }
            }
        }

        if (syncSnapshotResult.getModified()) {
            Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncSnapshot() : restore local data from saved games. key=" + key);
            saveDataToLocal(key, snapshotStringData);
            activateForceSavedGames(); // Saved Gamesへの強制保存フラグを立てる。
            String[] keys = new String[1];
            keys[0] = key;
            GooglePlayGameServicesUtils.onDataChangedExternallyCallback(keys);
        }

        return syncSnapshotResult;
    }

    public static GooglePlayGameServicesManager getInstance() {
        return manager;
    }

    /**
     * Google Play Game Servicesに接続する。
     */
    public void connect(boolean useResolution) {
        // When already connected, success is reported at once. Otherwise the outcome arrives later
        // through onConnected or onConnectionFailed, and the latter reads the flag stored here.
        if (apiClient.isConnected()) {
            GooglePlayGameServicesUtils.onConnectCallback(true);
        } else {
            this.useResolution = useResolution;
            apiClient.connect();
        }
    }

    /**
     * Google Play Game Servicesとの接続を切断する。
     */
    public void disconnect() {
        // Signs out before disconnecting; both branches report true.
        if (apiClient.isConnected()) {
            Games.signOut(apiClient);
            apiClient.disconnect();
            GooglePlayGameServicesUtils.onDisconnectCallback(true);
        } else {
            GooglePlayGameServicesUtils.onDisconnectCallback(true);
        }
    }

    /**
     * アチーブメント画面を表示する。
     */
    public void displayAchievements() {
        if (!apiClient.isConnected()) {
            return;
        }

        // This screen's result returns with requestCodeAchievements and must be forwarded to
        // onActivityResult so that RESULT_RECONNECT_REQUIRED is handled.
        Activity activity = (Activity)Cocos2dxActivity.getContext();
        activity.startActivityForResult(
                Games.Achievements.getAchievementsIntent(apiClient), requestCodeAchievements);
    }

    /**
     * リーダーボード画面を表示する。
     */
    public void displayLeaderboard(String leaderboardId) {
        if (!apiClient.isConnected()) {
            return;
        }
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        // onActivityResult does not act on results for this request code.
        activity.startActivityForResult(
                Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardId), requestCodeLeaderboard);
    }

    public String getEmail() {
        // Always returns an empty string.
        return "";
    }

    /**
     * ログインユーザIDを取得する。
     */
    public String getId() {
        // Returns an empty string when disconnected.
        if (apiClient.isConnected()) {
            return Games.Players.getCurrentPlayerId(apiClient);
        }
        return "";
    }

    /**
     * ログインユーザ名を取得する。
     */
    public String getName() {
        // Empty string when disconnected or when no current player is available.
        if (!apiClient.isConnected()) {
            return "";
        }
        Player player = Games.Players.getCurrentPlayer(apiClient);
        if (player == null) {
            return "";
        }
        return player.getDisplayName();
    }

    public int getRequestCodeAchievements() {
        return requestCodeAchievements;
    }

    public int getRequestCodeLeaderboard() {
        return requestCodeLeaderboard;
    }

    public int getRequestCodeSignIn() {
        return requestCodeSignIn;
    }

    /**
     * アチーブメントをインクリメントする。
     */
    public void incrementAchievement(String achievementId, int numSteps) {
        if (!apiClient.isConnected()) {
            return;
        }
        // The result is not awaited, and nothing is sent while disconnected; unlockAchievement and
        // submitScoreLeaderboard work the same way.
        Games.Achievements.increment(apiClient, achievementId, numSteps);
    }

    /**
     * Google Play Game Servicesへの接続状況を取得する。
     */
    public boolean isConnected() {
        return apiClient.isConnected();
    }

    /**
     * GoogleApiClient接続コールバック：接続時
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        GooglePlayGameServicesUtils.onConnectCallback(/* connected */true);
    }

    /**
     * GoogleApiClient接続コールバック：接続失敗時
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With resolution allowed and available, the sign-in UI is launched and its outcome
        // arrives in onActivityResult under requestCodeSignIn. If that intent cannot be sent,
        // connecting is simply retried. Otherwise failure is reported.
        if (useResolution && result.hasResolution()) {
            try {
                Activity activity = (Activity) Cocos2dxActivity.getContext();
                result.startResolutionForResult(activity, requestCodeSignIn);
            } catch (IntentSender.SendIntentException e) {
                apiClient.connect();
            }
        } else {
            GooglePlayGameServicesUtils.onConnectCallback(/* connected */false);
        }
    }

    /**
     * GoogleApiClient接続コールバック:接続停止時
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects without resolution UI, so a failure at this point reports false instead of
        // prompting the user.
        connect(false);
    }

    /**
     * アクティビティの結果時の処理を行う。
     */
    public void onActivityResult(int requestCode, int resultCode) {
        // A successful sign-in starts a connection unless one is already in progress or done, and
        // a cancelled or failed one reports false. RESULT_RECONNECT_REQUIRED from the achievements
        // screen disconnects the client without any callback.
        if (requestCode == requestCodeSignIn) {
            if (resultCode == Activity.RESULT_OK) {
                if (apiClient.isConnecting() || apiClient.isConnected()) {
                    return;
                }
                apiClient.connect();
            } else {
                GooglePlayGameServicesUtils.onConnectCallback(/* connected */false);
            }
        } else if (requestCode == requestCodeAchievements) {
            if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                apiClient.disconnect();
            }
        }
    }

    /**
     * 保存データを読み込む。
     *
     * ローカルから同期的に読み込む。
     * Saved Gamesからのセーブデータの復元はsyncData()で非同期に行われる。
     *
     * @param key 読み込むデバイスキー
     * @return 保存データ
     */
    public byte[] loadData(final String key) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#loadData() : key = " + key);

        String value = loadDataFromLocal(key);
        byte[] data = new byte[0];

        // Drops as many leading characters as this device's prefix has and Base64-decodes the
        // rest, so a stored prefix followed by "AQID" yields bytes 1, 2, 3. Missing data, or data
        // shorter than the prefix, gives an empty array.
        int leng = getSavedGamesDeviceUniquePrefix().length();
        if (value == null || value.length() < leng) {
            return data;
        }
        return decodeBase64(value.substring(leng));
    }

    /**
     * 保存データを削除する。
     *
     * @param key 削除するデータのキー
     */
    public void removeData(String key) {
        Log.d(LOG_TAG, "GooglePlaySavedGamesManager#removeData() : key = " + key);
        removeDataFromLocal(key);
        // Local data is always removed; the remote delete runs only when connected and may block
        // while awaiting the snapshot open.
        if (GooglePlayGameServicesManager.getInstance().isConnected()) {
            removeDataFromSavedGames(key);
        }
    }

    /**
     * データを保存する。
     *
     * @param key 保存するデータのデバイス用キー
     * @param data 保存するデータ
     * @param saveSavedGames Saved Gamesにデータを保存するか否か
     */
    public void saveData(String key, byte[] data, boolean saveSavedGames) {
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#saveData() : key = " + key);
        // Trace with frequency 3: setSavedGamesSaveFrequency sets the counter to 3, and the first
        // save raises it to 4 and uploads, resetting it to 0. The next two saves reach 1 and 2 and
        // stay local; the third reaches 3 and uploads. A pending force flag uploads regardless.
        String store = getSavedGamesDeviceUniquePrefix() + toBase64(data);
        saveDataToLocal(key, store);
        if (!forceSaveToSavedGames) {
            if (!saveSavedGames || savedGamesSaveFrequency > localSaveCounter) {
                // Saved Gamesへの保存を行わない場合。
                return;
            }
        }
        // Nothing is uploaded while signed out, so the counter keeps counting.
        if (!apiClient.isConnected()) {
            return;
        }
        saveDataToSavedGames(key, store);
        // Reset as soon as the upload is queued, even though the background task may still drop
        // it.
        localSaveCounter = 0;
    }

    /**
     * アチーブメントのリクエストコードをセットする。
     */
    public void setRequestCodeAchievements(int requestCode) {
        requestCodeAchievements = requestCode;
    }

    /**
     * リーダーボードのリクエストコードをセットする。
     */
    public void setRequestCodeLeaderboard(int requestCode) {
        requestCodeLeaderboard = requestCode;
    }

    /**
     * ログイン用のリクエストコードをセットする。
     */
    public void setRequestCodeSignIn(int requestCode) {
        requestCodeSignIn = requestCode;
    }

    /**
     *　Saved Gamesのセーブ頻度を設定する。
     *
     * @param frequency セーブ頻度
     */
    public void setSavedGamesSaveFrequency(int frequency) {
        savedGamesSaveFrequency = frequency;
        // Setting the counter equal to the frequency makes the next eligible save upload.
        localSaveCounter = frequency;
    }

    /**
     * スコアを送信する。
     */
    public void submitScoreLeaderboard(String leaderboardId, long score){
        if (!apiClient.isConnected()) {
            return;
        }
        Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
    }

    private String toBase64(byte[] data) {
        // Base64.DEFAULT inserts line breaks into long output; loadData decodes with the same
        // flag.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Saved Gamesとの同期を行う。
     */
    public void syncData(final String key) {
        // Schedules a background sync on the serial executor. A cached open snapshot is discarded
        // first, dropping its uncommitted contents, so the reopen sees the server's current state.
        // syncSnapshot then runs with localDataUsed false so that data from another device is
        // compared with the local copy. onSyncFinishedCallback reports the key and whether local
        // data was replaced, which is false when the open failed.
        Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncData() : key = " + key);
        if (!apiClient.isConnected()) {
            return;
        }

        final Map<String, Snapshot> snapshots = savedGamesSnapshots;
        final GoogleApiClient client = apiClient;

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.d(LOG_TAG, "GooglePlayGameServicesManager#syncData() : AsyncTask");
                if (!client.isConnected()) {
                    return null;
                }
                Snapshot snapshot = snapshots.get(key);
                if (snapshot != null) {
                    Games.Snapshots.discardAndClose(client, snapshot);
                    snapshots.remove(key);
                }

                SyncSnapshotResult syncSnapshotResult = syncSnapshot(key, false);
                boolean modified = (syncSnapshotResult != null) ? syncSnapshotResult.getModified() : false;

                GooglePlayGameServicesUtils.onSyncFinishedCallback(key, modified);
                return null;
            }
        };

        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * アチーブメントをアンロックする。
     */
    public void unlockAchievement(String achievementId) {
        if (!apiClient.isConnected()) {
            return;
        }
        Games.Achievements.unlock(apiClient, achievementId);
    }
}
