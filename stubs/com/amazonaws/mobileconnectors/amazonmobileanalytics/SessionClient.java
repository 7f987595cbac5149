// Stand-in for the AWS Mobile Analytics session client (the SDK is not in this repository): keeps
// whether the session is paused.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    private boolean paused;

    public synchronized void pauseSession() {
        paused = true;
    }

    public synchronized void resumeSession() {
        paused = false;
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}
