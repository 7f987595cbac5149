/*
 * Wraps the Cricket Audio engine in static state shared by every call: one sound bank, a
 * name-keyed map of background-music sounds with at most one tracked as playing, and sound effects
 * kept under increasing integer ids. setup must run first, because it initialises the engine and
 * starts a daemon timer. Every second that timer posts a sweep to the GL thread, which destroys
 * effects that have finished. Sounds are built from the current bank, so loadBank comes before
 * preloadBGM or playSE. unloadBank and destroy release every sound before the bank and then the
 * engine.
 */
package jp.co.evrinia.libtlcore.sound;

import android.util.SparseArray;

import com.crickettechnology.audio.Bank;
import com.crickettechnology.audio.Ck;
import com.crickettechnology.audio.Config;
import com.crickettechnology.audio.Sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Cricket Audioを操作するクラス
 */
public class CricketSoundManager {

    // SoundBankファイルの参照
    private static Bank bank = null;
    // ロードされたBGMデータ
    private static Map<String, Sound> loadedBGM = new HashMap<>();
    // 再生中のBGM Key
    private static String playingBGM = null;
    // 再生中のSE
    private static SparseArray<Sound> playingSE = new SparseArray<>();
    // SEのID
    private static int seIdCounter = 1;
    // SE観察用
    private static Timer seObserver = null;

    /**
     * Private constructor, since every member is static.
     */
    private CricketSoundManager() {}

    public static void setup() {
        Config config = new Config();
        Ck.init(Cocos2dxHelper.getActivity(), config);

        // Calling setup again replaces the previous timer, because observePlayingSE cancels any
        // existing one.
        observePlayingSE();
    }

    /**
     * The timer is cancelled first so no sweep can touch the effect map while unloadBank destroys
     * its sounds, and sounds are released before the engine shuts down.
     */
    public static void destroy() {
        if (seObserver != null) {
            seObserver.cancel();
            seObserver = null;
        }

        unloadBank();
        Ck.shutdown();
    }

    public static void loadBank(final String bankPath) {
        if (bank != null) {
            // Replacing a bank also destroys all music and effects built from the old one and
            // resets the effect ids.
            unloadBank();
        }
        bank = Bank.newBank(bankPath);
    }

    public static void unloadBank() {
        // BGM片付け
        for (Sound bgm: loadedBGM.values()) {
            bgm.stop();
            bgm.destroy();
        }
        loadedBGM.clear();
        playingBGM = null;

        // SE片付け
        for (int i=0; i < playingSE.size(); i++) {
            playingSE.valueAt(i).stop();
            playingSE.valueAt(i).destroy();
        }
        playingSE.clear();

        // Bank片付け
        if (bank != null) {
            bank.destroy();
        }
        bank = null;
        // Ids restart at 1, so an id handed out before the unload no longer finds a sound and may
        // later name a different effect.
        seIdCounter = 1;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    // BGM
    public static void preloadBGM(final String bgm) {
        // A name already loaded keeps its sound, which may be playing.
        if (loadedBGM.containsKey(bgm)) {
            return;
        }
        // When no sound is returned nothing is stored, so a later playBGM with this name does
        // nothing.
        Sound sound = Sound.newBankSound(bank, bgm);
        if (sound != null) {
            loadedBGM.put(bgm, sound);
        }
    }

    public static void unloadBGM(final String bgm) {
        Sound s = loadedBGM.get(bgm);
        if (s != null) {
            s.stop();
            s.destroy();
            loadedBGM.remove(bgm);
            // Clearing the playing key keeps pauseBGM, stopBGM and the volume change from looking
            // up an entry that has just been removed.
            if (Objects.equals(bgm, playingBGM)) {
                playingBGM = null;
            }
        }
    }

    public static void playBGM(final String bgm, final float volume) {
        // Asking for the music that is already playing neither restarts it nor applies the new
        // volume.
        if (Objects.equals(bgm, playingBGM)) {
            return;
        }

        // 既存のBGMを停止
        if (playingBGM != null) {
            loadedBGM.get(playingBGM).stop();
            // The key is cleared before the lookup, so if the new name was never preloaded the old
            // music stays stopped and nothing plays.
            playingBGM = null;
        }

        Sound sound = loadedBGM.get(bgm);
        if (sound != null) {
            playingBGM = bgm;
            // A loop count of -1 repeats the music until it is stopped.
            sound.setLoopCount(-1);
            sound.setVolume(volume);
            sound.play();
        }
    }

    public static void pauseBGM() {
        if (playingBGM != null) {
            // Pausing keeps the playing key, so resumeBGM can find the same sound.
            loadedBGM.get(playingBGM).setPaused(true);
        }
    }

    public static void resumeBGM() {
        if (playingBGM != null) {
            loadedBGM.get(playingBGM).setPaused(false);
        }
    }

    public static void stopBGM() {
        if (playingBGM != null) {
            loadedBGM.get(playingBGM).stop();
            playingBGM = null;
        }
    }

    public static void changePlayingBGMVolume(final float volume) {
        if (playingBGM != null) {
            loadedBGM.get(playingBGM).setVolume(volume);
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    // SE
    public static int playSE(final String se, final float volume, final boolean isLoop) {
        // 0 is returned when the sound can't be created; ids start at 1, so 0 never names an
        // effect.
        int seIdx = 0;
        Sound sound = Sound.newBankSound(bank, se);
        if (sound != null) {
            int loopCount = 0;
            if(isLoop){
                loopCount = -1;
            }
            sound.setLoopCount(loopCount);
            sound.setVolume(volume);
            sound.play();

            playingSE.put(seIdCounter, sound);
            // Post-increment hands out the current id and advances the counter, so the first two
            // effects after a load get 1 and 2.
            seIdx = seIdCounter++;
        }
        return seIdx;
    }

    public static void pauseSE(final int seId) {
        Sound s = playingSE.get(seId);
        if (s != null) {
            s.setPaused(true);
        }
    }

    public static void resumeSE(final int seId) {
        Sound s = playingSE.get(seId);
        if (s != null) {
            s.setPaused(false);
        }
    }

    public static void stopSE(final int seId) {
        Sound s = playingSE.get(seId);
        if (s != null) {
            // Clearing the pause makes isPaused false, which the sweep needs before it destroys
            // the sound. The entry stays in the map until that sweep runs.
            s.setPaused(false);
            s.stop();
        }
    }

    // 再生したSEについては定期的にDestroyを呼んで片付ける
    private static void observePlayingSE() {
        if (seObserver != null) {
            seObserver.cancel();
        }

        // 1秒毎に監視
        seObserver = new Timer(true);
        seObserver.schedule(new TimerTask() {
            @Override
            public void run() {
                // The sweep is run on the GL thread instead of on the timer thread.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ids are gathered and removed after the loop, because removing entries
                        // while walking the array by index would shift the indices.
                        ArrayList<Integer> removeIds = new ArrayList<>();
                        for (int i=0; i < playingSE.size(); i++) {
                            int seId = playingSE.keyAt(i);
                            Sound s = playingSE.valueAt(i);
                            // Paused effects are kept, so resumeSE still finds them.
                            if (!s.isPlaying() && !s.isPaused()) {
                                // 再生していなければDestroyして除去予定リストへ
                                s.destroy();
                                removeIds.add(seId);
                            }
                        }
                        // mapから除去する
                        for (Integer rm : removeIds) {
                            playingSE.remove(rm);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

}
