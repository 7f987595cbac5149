/*
 * Bridges the Everyplay video-recording SDK to native code through JNI callbacks. One instance is
 * registered as the SDK listener in setup. Two static flags track state: readyForRecording changes
 * only when the SDK reports readiness, and recording is set by startRecording and cleared by the
 * stop callback. A start or stop request that can't go ahead is answered at once with result 0.
 * Successful starts and stops report 1 later from the listener callbacks. Showing videos or the
 * platform UI is skipped while recording.
 */
package jp.co.evrinia.libtlcore.video;

import android.util.Log;

import com.everyplay.Everyplay.Everyplay;
import com.everyplay.Everyplay.IEveryplayListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class EveryplayManager implements IEveryplayListener {

    private static final String LOG_TAG = "TLCORE_EVERYPLAY";

    /**
     * Created eagerly; this same object is passed to initEveryplay as the listener.
     */
    private static EveryplayManager manager = new EveryplayManager();
    private static boolean readyForRecording = false;
    /**
     * True from startRecording until onEveryplayRecordingStopped; a stop request alone does not
     * clear it.
     */
    private static boolean recording = false;

    private EveryplayManager() {
        super();
    }

    public static EveryplayManager getInstance() {
        return manager;
    }

    public static void setup(String clientId, String secret, String redirectUri) {
        Everyplay.configureEveryplay(clientId, secret, redirectUri);
        // readyForRecording stays false until this registration lets the SDK call
        // onEveryplayReadyForRecording.
        Everyplay.initEveryplay(getInstance(), Cocos2dxHelper.getActivity());
    }

    public static boolean isSupported() {
        return Everyplay.isSupported() && Everyplay.isRecordingSupported();
    }

    public static boolean isReadyForRecording() {
        return readyForRecording;
    }

    public static boolean canRecording() {
        return isSupported() && isReadyForRecording() && !isRecording();
    }

    public static boolean isRecording() {
        return recording;
    }

    public static boolean isPaused() {
        return Everyplay.isPaused();
    }

    public static void startRecording() {
        if (!canRecording()) {
            // The native side gets a failure (0) at once and the recording flag is left unchanged.
            nativeCallbackRecordingDidStart(0);
        } else {
            // The flag is set before the SDK call, so a second start issued before the started
            // callback is refused by canRecording.
            recording = true;
            Everyplay.startRecording();
        }
    }

    public static void pauseRecording() {
        if (isRecording()) {
            Everyplay.pauseRecording();
        }
    }

    public static void resumeRecording() {
        // Resuming checks the SDK's paused state, not the local recording flag.
        if (isPaused()) {
            Everyplay.resumeRecording();
        }
    }

    public static void stopRecording() {
        if (isReadyForRecording() && isRecording()) {
            // Native thumbnail updates stop before recording stops; success (1) is reported later
            // by onEveryplayRecordingStopped.
            nativeCallbackStopThumbnailUpdate();
            Everyplay.stopRecording();
        } else {
            // Stopping when not ready or not recording reports failure (0) immediately.
            nativeCallbackRecordingDidStop(0);
        }
    }

    public static void showRecordedVideo() {
        if (!isRecording()) {
            Everyplay.playLastRecording();
        }
    }

    // 録画状態に関わらず設定可能。
    public static void setMaxRecordingMinutes(int minutes) {
        Everyplay.setMaxRecordingMinutesLength(minutes);
    }

    // 録画状態に関わらず設定可能。
    public static void setMetadata(String metadata) {
        Log.i(LOG_TAG, String.format("setMetadata. metadata = %s", metadata));

        try {
            // The text must be a JSON object, such as {"score":100}; on a parse error it is only
            // logged and nothing is merged.
            JSONObject jsonObject = new JSONObject(metadata);
            Everyplay.mergeSessionDeveloperData(jsonObject);
        } catch (JSONException e) {
            Log.e(LOG_TAG, String.format("jsonObject parse error. message = %s", e.getMessage()));
        }
    }

    // 録画状態に関わらず設定可能。
    public static void setThumbnailSize(int width, int height) {
        Log.i(LOG_TAG, String.format("setThumbnailSize. width = %d, height = %d", width, height));

        Everyplay.setThumbnailTargetTextureWidth(width);
        Everyplay.setThumbnailTargetTextureHeight(height);
    }

    // 録画中のみ有効
    public static void takeThumbnail(int textureId) {
        if (isRecording()) {
            // The target texture is set before the capture is requested; outside recording the
            // call is ignored.
            Everyplay.setThumbnailTargetTextureId(textureId);
            Everyplay.takeThumbnail();
        }
    }

    public static void showPlatform() {
        if (!isRecording()) {
            Everyplay.showEveryplay();
        }
    }

    public static void showPlatformWithPath(String path) {
        if (!isRecording()) {
            Everyplay.showEveryplay(path);
        }
    }


    // from IEveryplayListener
    public void onEveryplayShown() {
        Log.i(LOG_TAG, "onEveryplayShown");
    }

    public void onEveryplayHidden() {
        Log.i(LOG_TAG, "onEveryplayHidden");
    }

    public void onEveryplayReadyForRecording(int enabled) {
        Log.i(LOG_TAG, String.format("onEveryplayReadyForRecording. enabled = %d", enabled));

        // Any non-zero value counts as ready, so 1 enables recording and 0 disables it.
        readyForRecording = (enabled != 0);
    }

    public void onEveryplayRecordingStarted() {
        Log.i(LOG_TAG, "onEveryplayRecordingStarted");

        // Thumbnail updates start on the native side before success (1) is reported.
        nativeCallbackStartThumbnailUpdate();
        nativeCallbackRecordingDidStart(1);
    }

    public void onEveryplayRecordingStopped() {
        Log.i(LOG_TAG, "onEveryplayRecordingStopped");

        // The flag is cleared before the native side hears of the stop, so canRecording is already
        // true again if the native side starts a new recording right away.
        recording = false;
        nativeCallbackRecordingDidStop(1);
    }

    public void onEveryplayFaceCamSessionStarted() {
        // NOP
    }

    public void onEveryplayFaceCamRecordingPermission(int granted) {
        // NOP
    }

    public void onEveryplayFaceCamSessionStopped() {
        // NOP
    }

    public void onEveryplayUploadDidStart(int videoId) {
        // NOP
    }

    public void onEveryplayUploadDidProgress(int videoId, double progress) {
        // NOP
    }

    public void onEveryplayUploadDidComplete(int videoId) {
        // NOP
    }

    public void onEveryplayThumbnailReadyAtTextureId(int textureId, int portraitMode) {
        Log.i(LOG_TAG, String.format("onEveryplayThumbnailReadyAtTextureId textureId : %d, portraitMode %d", textureId, portraitMode));

        // thumbnailの受け取り先をnativeにも教える
        nativeCallbackReadyThumbnailTextureId(textureId);
        // The native side receives the texture id first and then the orientation flag, passed
        // through unchanged.
        nativeCallbackReadyThumbnailPortraitMode(portraitMode);
    }

    public void onEveryplayAccountDidChange() {
        Log.i(LOG_TAG, "onEveryplayAccountDidChange");
    }


    // native method
    static native void nativeCallbackRecordingDidStart(int result);
    static native void nativeCallbackRecordingDidStop(int result);
    static native void nativeCallbackReadyThumbnailTextureId(int textureId);
    static native void nativeCallbackReadyThumbnailPortraitMode(int portraitMode);
    static native void nativeCallbackStartThumbnailUpdate();
    static native void nativeCallbackStopThumbnailUpdate();
}
