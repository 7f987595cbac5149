/*
 * A static bridge between native game code and GooglePlayGameServicesManager. Calls from the
 * native side go to the singleton, and results come back through the native methods. Each callback
 * is posted to the Cocos2d-x GL thread with runOnGLThread, and an UnsatisfiedLinkError from a
 * missing native symbol is logged instead of thrown. loadData, saveData, removeData and syncData
 * are synchronized on the class, so they run one at a time, but the remote work they may queue
 * keeps running on a background executor after the lock is released.
 */
package jp.co.evrinia.libtlcore_old.google;

import android.util.Log;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GooglePlayGameServicesUtils
{
    private static final String LOG_TAG = "TLCORE_GAME";

    /**
     * Saved Games からのデータを読み込む
     */
    public static synchronized ByteBuffer loadData(String key)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#loadData()");
        // Reads only local storage and returns the decoded bytes with the prefix stripped; the
        // server is not contacted here.
        final byte[] data = GooglePlayGameServicesManager.getInstance().loadData(key);

        if (data == null) {
            return ByteBuffer.allocateDirect(new byte[0].length);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        // put leaves the position at data.length and the buffer is returned without a flip, so a
        // Java reader sees zero remaining bytes until it rewinds.
        buffer.put(data);

        return buffer;
    }

    public static void onDataChangedExternallyCallback(final String[] keys)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#onDataChangedExternallyCallback()");

        // Callers include background AsyncTask threads; posting moves the native call onto the
        // game's GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The key list is the one syncSnapshot passes after restoring local data from
                    // Saved Games.
                    nativeDataChangedExternallyCallback(keys);
                } catch (UnsatisfiedLinkError ule) {
                    Log.w(LOG_TAG, ule.getMessage());
                }
            }
        });
    }

    public static void onSyncFinishedCallback(final String key, final boolean dataChanged)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#onSyncFinishedCallback()");

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // dataChanged is true only when the sync replaced local data with the
                    // snapshot's contents.
                    nativeSyncFinishedCallback(key, dataChanged);
                } catch (UnsatisfiedLinkError ule) {
                    Log.w(LOG_TAG, ule.getMessage());
                }
            }
        });
    }

    /**
     * Saved Games からデータを削除する
     */
    public static synchronized void removeData(String key)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#removeData()");

        // Runs synchronously and can block on a snapshot open while it holds the class lock.
        GooglePlayGameServicesManager.getInstance().removeData(key);
    }

    /**
     * Saved Games にデータを保存する
     */
    public static synchronized void saveData(String key, ByteBuffer byteBuffer, boolean isForce)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#saveData()");

        // Copies only the bytes between position and limit, and moves the caller's buffer position
        // to its limit.
        byte[] data = new byte[byteBuffer.remaining()];
        byteBuffer.get(data);

        // Local storage is written before this returns; any push to Saved Games is queued to run
        // later.
        GooglePlayGameServicesManager.getInstance().saveData(key, data, isForce);
    }

    /**
     * ローカルとリモートのデータを同期する
     */
    public static synchronized void syncData(String key)
    {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#syncData()");

        // Returns once the sync task is queued; the outcome arrives later through
        // onSyncFinishedCallback.
        GooglePlayGameServicesManager.getInstance().syncData(key);
    }

    /**
     * 実績画面を出す
     */
    public static void displayAchievements()
    {
        GooglePlayGameServicesManager.getInstance().displayAchievements();
    }

    /**
     * リーダーボードの画面を出す
     */
    public static void displayLeaderboard(String leaderboardId)
    {
        GooglePlayGameServicesManager.getInstance().displayLeaderboard(leaderboardId);
    }

    /**
     * ユーザのメールアドレスを取得する
     */
    public static String getEmail()
    {
        return GooglePlayGameServicesManager.getInstance().getEmail();
    }

    /**
     * ユーザのIDを取得する
     */
    public static String getId()
    {
        return GooglePlayGameServicesManager.getInstance().getId();
    }

    /**
     * ユーザのプレイヤー名を取得する
     */
    public static String getName()
    {
        return GooglePlayGameServicesManager.getInstance().getName();
    }

    /**
     * 実績の加算処理を行う
     */
    public static void incrementAchievement(String achievementId, int numSteps)
    {
        GooglePlayGameServicesManager.getInstance().incrementAchievement(achievementId, numSteps);
    }

    /**
     * Google Play Game Services の接続状態を確認する
     */
    public static boolean isConnected()
    {
        return GooglePlayGameServicesManager.getInstance().isConnected();
    }

    /**
     * connect コールバック
     */
    public static native void nativeConnectCallback(boolean isSucceeded);
    /**
     * Reports sign-in results from the manager's connect, onConnected, onConnectionFailed and
     * onActivityResult.
     */
    public static void onConnectCallback(final boolean isSucceeded)
    {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeConnectCallback(isSucceeded);
                } catch (UnsatisfiedLinkError ule) {
                    Log.w(LOG_TAG, ule.getMessage());
                }
            }
        });
    }

    /**
     * disconnect コールバック
     */
    public static native void nativeDisconnectCallback(boolean isSucceeded);
    /**
     * The manager passes true in both of its disconnect branches.
     */
    public static void onDisconnectCallback(final boolean isSucceeded)
    {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeDisconnectCallback(isSucceeded);
                } catch (UnsatisfiedLinkError ule) {
                    Log.w(LOG_TAG, ule.getMessage());
                }
            }
        });
    }

    /**
     * Google Play Game Services 用のデータ同期頻度を設定する
     */
    public static void setSaveSyncFrequency(int frequency)
    {
        // Also resets the push counter, so the next forced save pushes at once.
        GooglePlayGameServicesManager.getInstance().setSavedGamesSaveFrequency(frequency);
    }

    /**
     * ユーザを Google Play Game Services にログインさせる
     */
    public static void signIn()
    {
        // Connects with the sign-in UI allowed; signOut signs out and disconnects.
        GooglePlayGameServicesManager.getInstance().connect(true);
    }

    /**
     * ユーザを Google Play Game Services からログアウトさせる
     */
    public static void signOut()
    {
        GooglePlayGameServicesManager.getInstance().disconnect();
    }

    /**
     * リーダーボードの直接スコア登録
     */
    public static void submitScoreLeaderboard(String leaderboardId, int score)
    {
        // The int score widens to the long that the manager takes.
        GooglePlayGameServicesManager.getInstance().submitScoreLeaderboard(leaderboardId, score);
    }

    /**
     * 実績解除する
     */
    public static void unlockAchievement(String achievementId)
    {
        GooglePlayGameServicesManager.getInstance().unlockAchievement(achievementId);
    }

    /**
     * データ変更コールバック
     * keys : 変更のあったキーの配列
     */
    public static native void nativeDataChangedExternallyCallback(String[] keys);

    /**
     * 同期完了コールバック
     */
    public static native void nativeSyncFinishedCallback(String key, boolean isChanged);
}
