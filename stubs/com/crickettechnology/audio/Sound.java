// Stand-in for Cricket Audio's sound (no audio device here): keeps the playing state on the uptime
// clock. A sound that is not looped (loop count >= 0) stops when its length times (loops + 1) has passed.
package com.crickettechnology.audio;

import android.os.SystemClock;

public class Sound {
    private final long length;
    private int loopCount;
    private float volume = 1f;
    private boolean started;
    private boolean paused;
    private long playedMs;
    private long resumedAt;

    private Sound(long length) {
        this.length = length;
    }

    /** Returns null when there is no bank or the bank lacks the name. */
    public static Sound newBankSound(Bank bank, String name) {
        Long length = bank == null ? null : bank.lengths.get(name);
        return length == null ? null : new Sound(length);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void play() {
        started = true;
        paused = false;
        playedMs = 0;
        resumedAt = SystemClock.uptimeMillis();
    }

    public void stop() {
        started = false;
        paused = false;
    }

    public void setPaused(boolean paused) {
        if (!started || paused == this.paused) {
            return;
        }
        if (paused) {
            playedMs += SystemClock.uptimeMillis() - resumedAt;
        } else {
            resumedAt = SystemClock.uptimeMillis();
        }
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        if (!started || paused) {
            return false;
        }
        if (loopCount >= 0 && playedMs + SystemClock.uptimeMillis() - resumedAt >= length * (loopCount + 1)) {
            started = false;
        }
        return started;
    }

    public void destroy() {
        stop();
    }
}
