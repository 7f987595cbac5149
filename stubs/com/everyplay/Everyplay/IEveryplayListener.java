// Stand-in for Everyplay's listener interface (the gameplay recording service is not in this
// repository): the callbacks the stand-in Everyplay makes.
package com.everyplay.Everyplay;

public interface IEveryplayListener {
    void onEveryplayShown();

    void onEveryplayReadyForRecording(int enabled);

    void onEveryplayRecordingStarted();

    void onEveryplayRecordingStopped();

    void onEveryplayThumbnailReadyAtTextureId(int textureId, int portraitMode);
}
