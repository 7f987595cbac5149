// Stand-in for Everyplay, a gameplay recording and sharing service (not in this repository). It keeps
// the recording state locally and reports through the listener on the main looper, as the service does
// from its own thread. Recording needs a configured client and a device with MediaCodec surface input
// (API 18). Nothing is uploaded: the last recording and the session data stay here.
package com.everyplay.Everyplay;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class Everyplay {
    private static String clientId;
    private static IEveryplayListener listener;
    private static boolean recording;
    private static boolean paused;
    private static long startedAt;
    private static long lastRecordingMs = -1;
    private static int maxMinutes;
    private static int thumbnailWidth;
    private static int thumbnailHeight;
    private static int thumbnailTextureId;
    private static final JSONObject sessionData = new JSONObject();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable maxLengthStop = Everyplay::stopRecording;

    public static void configureEveryplay(String clientId, String secret, String redirectUri) {
        Everyplay.clientId = clientId;
    }

    public static void initEveryplay(IEveryplayListener listener, Activity activity) {
        Everyplay.listener = listener;
        final int enabled = isSupported() && isRecordingSupported() ? 1 : 0;
        handler.post(() -> listener.onEveryplayReadyForRecording(enabled));
    }

    public static boolean isSupported() {
        return clientId != null && !clientId.isEmpty();
    }

    public static boolean isRecordingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void startRecording() {
        if (recording || listener == null) {
            return;
        }
        recording = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        if (maxMinutes > 0) {
            handler.postDelayed(maxLengthStop, maxMinutes * 60_000L);
        }
        handler.post(listener::onEveryplayRecordingStarted);
    }

    public static void pauseRecording() {
        paused = recording;
    }

    public static void resumeRecording() {
        paused = false;
    }

    public static void stopRecording() {
        if (!recording) {
            return;
        }
        handler.removeCallbacks(maxLengthStop);
        recording = false;
        paused = false;
        lastRecordingMs = SystemClock.uptimeMillis() - startedAt;
        handler.post(listener::onEveryplayRecordingStopped);
    }

    public static void setMaxRecordingMinutesLength(int minutes) {
        maxMinutes = minutes;
    }

    public static void mergeSessionDeveloperData(JSONObject data) {
        try {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sessionData.put(key, data.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void setThumbnailTargetTextureWidth(int width) {
        thumbnailWidth = width;
    }

    public static void setThumbnailTargetTextureHeight(int height) {
        thumbnailHeight = height;
    }

    public static void setThumbnailTargetTextureId(int textureId) {
        thumbnailTextureId = textureId;
    }

    /** The frame lands in the target texture; portrait when the target is taller than wide. */
    public static void takeThumbnail() {
        if (!recording) {
            return;
        }
        final int textureId = thumbnailTextureId;
        final int portrait = thumbnailHeight > thumbnailWidth ? 1 : 0;
        handler.post(() -> listener.onEveryplayThumbnailReadyAtTextureId(textureId, portrait));
    }

    /** Shows the last recording's player; there is none before a recording has stopped. */
    public static void playLastRecording() {
        if (lastRecordingMs >= 0) {
            show();
        }
    }

    public static void showEveryplay() {
        show();
    }

    public static void showEveryplay(String path) {
        show();
    }

    private static void show() {
        if (listener != null) {
            handler.post(listener::onEveryplayShown);
        }
    }
}
