/*
 * Static bridge between native game code and the GooglePlayGameServicesManager singleton. Calls
 * from native code, such as sign-in, achievements, leaderboards and saved data, are forwarded to
 * the manager's single instance. The on*Callback methods go the other way: each posts a Runnable
 * to the cocos2d-x GL thread, and that Runnable calls the matching native method there. The
 * saved-data methods are synchronized on the class. They convert between the ByteBuffer form
 * native code uses and the byte arrays the manager takes and returns.
 */
package jp.co.evrinia.libtlcore.google;

import android.util.Log;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GooglePlayGameServicesUtils {
    private static final String LOG_TAG = "TLCORE_GAME";

    public static native void nativeConnectCallback(final boolean refresh);
    public static native void nativeDisconnectCallback(final boolean refresh);
    public static native void nativeDataChangedExternallyCallback(final String[] keys);
    public static native void nativeSyncFinishedCallback(final String key, final boolean success);

    public static void onConnectCallback(final boolean refresh) {
        org.cocos2dx.lib.Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // If the native symbol is not registered, the JVM throws UnsatisfiedLinkError on
                // the GL thread. It is logged as a warning so the GL thread keeps running, and the
                // event is dropped.
                try {
                    nativeConnectCallback(refresh);
                } catch (UnsatisfiedLinkError e) {
                    Log.w(LOG_TAG, e.getMessage());
                }
            }
        });
    }

    public static void onDisconnectCallback(final boolean refresh) {
        org.cocos2dx.lib.Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeDisconnectCallback(refresh);
                } catch (UnsatisfiedLinkError e) {
                    Log.w(LOG_TAG, e.getMessage());
                }
            }
        });
    }


    public static void onDataChangedExternallyCallback(final String[] keys) {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#onDataChangedExternallyCallback()");
        org.cocos2dx.lib.Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeDataChangedExternallyCallback(keys);
                } catch (UnsatisfiedLinkError e) {
                    Log.w(LOG_TAG, e.getMessage());
                }
            }
        });
    }

    public static void onSyncFinishedCallback(final String key, final boolean success) {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#onSyncFinishedCallback()");
        org.cocos2dx.lib.Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeSyncFinishedCallback(key, success);
                } catch (UnsatisfiedLinkError e) {
                    Log.w(LOG_TAG, e.getMessage());
                }
            }
        });
    }

    public static boolean isConnected() {
        return GooglePlayGameServicesManager.getInstance().isConnected();
    }

    public static String getId() {
        return GooglePlayGameServicesManager.getInstance().getId();
    }

    public static String getName() {
        return GooglePlayGameServicesManager.getInstance().getName();
    }

    public static String getEmail() {
        return GooglePlayGameServicesManager.getInstance().getEmail();
    }

    /**
     * The refresh flag goes to connect unchanged; the connect and disconnect callbacks carry a
     * refresh flag of the same kind back to native code.
     */
    public static void signIn(boolean refresh) {
        GooglePlayGameServicesManager.getInstance().connect(refresh);
    }

    public static void signOut() {
        GooglePlayGameServicesManager.getInstance().disconnect();
    }

    // Achievement
    public static void unlockAchievement(final String id) {
        GooglePlayGameServicesManager.getInstance().unlockAchievement(id);
    }

    public static void incrementAchievement(final String id, final int step) {
        GooglePlayGameServicesManager.getInstance().incrementAchievement(id, step);
    }

    public static void displayAchievements() {
        GooglePlayGameServicesManager.getInstance().displayAchievements();
    }

    // Leaderboards
    public static void submitScoreLeaderboard(final String id, final int score) {
        GooglePlayGameServicesManager.getInstance().submitScoreLeaderboard(id, score);
    }

    public static void displayLeaderboard(final String id) {
        GooglePlayGameServicesManager.getInstance().displayLeaderboard(id);
    }

    // SavedGame
    public static void setSaveSyncFrequency(final int millisecond) {
        // The value is passed through as a millisecond interval; this method does no range check.
        GooglePlayGameServicesManager.getInstance().setSavedGamesSaveFrequency(millisecond);
    }

    /**
     * The class-level lock covers only the calls themselves; the Saved Games work that sync and
     * save start runs later in an AsyncTask.
     */
    public synchronized static void syncData(final String key) {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#syncData()");
        GooglePlayGameServicesManager.getInstance().syncData(key);
    }

    public synchronized static void saveData(final String key, final ByteBuffer bytes, final boolean async) {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#saveData()");
        // Copies only the bytes between the buffer's position and limit. For example, position 4
        // and limit 10 give a 6-byte array. The get also moves the caller's buffer position to its
        // limit, so the buffer reads as consumed afterwards.
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        GooglePlayGameServicesManager.getInstance().saveData(key, data, async);
    }

    public synchronized static ByteBuffer loadData(final String key) {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#loadData()");
        byte[] data = GooglePlayGameServicesManager.getInstance().loadData(key);
        // A missing key yields a null array, which becomes an empty one. loadData therefore always
        // returns a non-null buffer, with capacity 0 when there is no data.
        if (data == null) {
            data = new byte[0];
        }
        // A direct buffer keeps its bytes outside the Java heap, where JNI code can address them.
        // After put, the position equals data.length and the buffer is not flipped, so a Java
        // reader must rewind it before reading.
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        return buffer;
    }

    public synchronized static void removeData(final String key) {
        Log.d(LOG_TAG, "GooglePlayGameServicesUtils#removeData()");
        GooglePlayGameServicesManager.getInstance().removeData(key);
    }
}
