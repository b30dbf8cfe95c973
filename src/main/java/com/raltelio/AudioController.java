/*
 * Keeps one shared controller that loads every named OGG cue from "audio/" through the game's
 * asset manager into a name-to-sound map, then plays, loops, pauses, resumes and stops cues by
 * name. getInstance builds it on first use, and the constructor loads all cues at once, so
 * RalteLioGame.assetManager must already exist by then. Looping cue names are kept in
 * audioLoopQueue so a focus change can pause or resume them together. Static combo counters choose
 * which numbered combo cue plays. On low-end devices every load, play and unload returns early, so
 * the map stays empty and all cues are silent.
 */
package com.raltelio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.raltelio.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class AudioController {
    public static final String BasePath = "audio/";

    public static final String SuffixWav = ".wav";
    public static final String SuffixOgg = ".ogg";
    /**
     * Each name is joined to BasePath and the suffix to form the asset path, for example
     * "audio/touch.ogg".
     */
    public static String[] AudioNameOgg = {"restart", // 0
            "touch",
            "place",
            "button",
            "fail",
            "obliterate",
            "gamePass",
            "rate",
            "combo_1",
            "combo_2",
            "combo_3",//10
            "combo_4",
            "combo_5",
            "combo_6",
            "combo",
            "newRecord",
            "openBox",
            "arrow",
            "number"
    };

    private boolean isNotInit = true; // the tag for the firstime for init
    private AssetManager manager;
    /**
     * Keyed by bare cue name; a name with no entry plays nothing rather than failing.
     */
    private final Map<String, Sound> sounds;

    private final boolean isPlayingBGM = false;
    public boolean onFocus = false; // true : the controller on the front
    public boolean prepared = false; // true : the controller can play the music.

    /**
     * Raw stack used as a list; a cue looped twice appears twice, and each stop removes only one
     * occurrence.
     */
    public Stack audioLoopQueue = new Stack();

    public static Music curMusic = null;
    public static Music bgmusic1 = null;
    public static Music bgmusic2 = null;

    public static Music stoneMusic;
    public static AudioController instance = null;

    /**
     * Gates the restart, rate, game-pass, single-combo and ordered-combo cues; the other cues
     * ignore it.
     */
    public static boolean NewAudioOffered = true;

    /**
     * Ranges from 0 to 5 under setComboOrder, so playComboAudioByOrder picks combo_1 through
     * combo_6.
     */
    public static int comboOrder = 0;
    public static int comboOrderStep = 0;

    private AudioController() {
        sounds = new HashMap<String, Sound>();
        init();
    }

    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    /**
     * Unloads the cues before dropping the instance, so the next getInstance builds a new
     * controller and loads them again.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.destroy();
        }
        instance = null;
    }

    public void destroy() {
        unloadAudios(AudioNameOgg, SuffixOgg);
    }

    /**
     * The manager is refreshed on every call, but cues load only on the first call.
     */
    public void init() {
        setAssetManager(RalteLioGame.assetManager);
        if (isNotInit) {
            loadAudios(AudioNameOgg, SuffixOgg);
            isNotInit = false;
            prepared = true;
        }
    }

    /**
     * Reuses a sound the manager already holds; otherwise it queues the load and blocks on
     * finishLoading until it completes. A name already in the map is skipped, so repeated calls
     * load nothing twice.
     */
    public void loadAudio(String name, String suffix) {
        if (Global.isLowEndDevice)
            return;
        if (sounds.containsKey(name))
            return;

        Sound audio;
        if (manager != null && manager.isLoaded(BasePath + name + suffix, Sound.class)) {
            audio = manager.get(BasePath + name + suffix, Sound.class);
        } else {
            manager.load(BasePath + name + suffix, Sound.class);
            RalteLioGame.assetManager.finishLoading();
            audio = manager.get(BasePath + name + suffix, Sound.class);
            Logger.log("loadAudio:" + name + suffix);
        }
        sounds.put(name, audio);
    }

    public void loadAudios(String[] names, String suffix) {
        if (Global.isLowEndDevice)
            return;

        for (String name : names) {
            loadAudio(name, suffix);
        }
    }


    /**
     * Size is read once before the loop, so it pauses exactly the names queued at the start.
     */
    public void pauseAllAudio() {
        int size = audioLoopQueue.size();
        for (int i = 0; i < size; i++) {
            String name = (String) audioLoopQueue.get(i);
            pauseAudioLoop(name);
        }
    }

    public void pauseAudioLoop(String name) {
        if (Global.isLowEndDevice)
            return;

        Logger.log("pauseAudioLoop:" + name);
        Sound audio = sounds.get(name);
        if (audio != null) {
            audio.pause();
        }
    }

    public void playArrowAudio() {
        playAudio("arrow", Global.soundVolume);
    }

    public void playAudio(String name, float volume) {
        if (Global.isLowEndDevice)
            return;

        Logger.log("playAudio:" + name);
        Sound audio = sounds.get(name);
        if (audio != null) {
            audio.play(volume);
        }
    }

    /**
     * The name is queued even when no sound is found, so pause, resume and stop still see it.
     */
    public void playAudioLoop(String name, float volume) {
        if (Global.isLowEndDevice)
            return;

        Logger.log("playAudioLoop:" + name);
        Sound audio = sounds.get(name);
        audioLoopQueue.add(name);
        if (audio != null) {
            audio.loop(volume);
        }
    }

    public void playButtonAudio() {
        playAudio("button", Global.soundVolume);
    }

    public void playClearAudio() {
        playAudio("combo", Global.soundVolume);
    }

    /**
     * With comboOrder at 2, this plays "combo_3".
     */
    public void playComboAudioByOrder() {
        if (NewAudioOffered == true) {
            playAudio("combo_" + (comboOrder + 1), Global.soundVolume);
        }
    }

    public void playDestroyAudio() {
        playAudio("obliterate", Global.soundVolume);
    }

    public void playGameOverAudio() {
        playAudio("fail", Global.soundVolume);
    }

    public void playGamePassAudio() {
        if (NewAudioOffered == true) {
            playAudio("gamePass", Global.soundVolume);
        }
    }

    public void playNewRecordAudio() {
        playAudio("newRecord", Global.soundVolume);
    }

    public void playNewRecordAudio_2() {
        playAudio("newRecord_2", Global.soundVolume);
    }

    public void playNewRecordAudio_3() {
        playAudio("openBox", Global.soundVolume);
    }

    public void playNumberAudio() {
        playAudioLoop("number", Global.soundVolume);
    }

    public void playPlaceAudio() {
        playAudio("place", Global.soundVolume);
    }

    public void playRateAudio() {
        if (NewAudioOffered == true) {
            playAudio("rate", Global.soundVolume);
        }
    }

    public void playRestartAudio() {
        if (NewAudioOffered == true) {
            playAudio("restart", Global.soundVolume);
        }
    }

    public void playSingleComboAudio() {
        if (NewAudioOffered == true) {
            playAudio("combo", Global.soundVolume);
        }
    }

    public void playTouchAudio() {
        playAudio("touch", Global.soundVolume);
    }

    public void resetAllComboOrder() {
        comboOrder = 0;
        comboOrderStep = 0;
    }

    /**
     * Holds the top combo levels for a few calls before they drop back: level 3 resets on the
     * third call (step 1, 2, then 3 > 2), level 4 on the second, level 5 on the first. Levels 0 to
     * 2 never change here. Once one branch resets the order to 0, the later branches no longer
     * match.
     */
    public void resetComboOrderByStep() {
        if (comboOrder == 3) {
            comboOrderStep++;
            if (comboOrderStep > 2) {
                comboOrder = 0;
                comboOrderStep = 0;
            }
        }
        if (comboOrder == 4) {
            comboOrderStep++;
            if (comboOrderStep > 1) {
                comboOrder = 0;
                comboOrderStep = 0;
            }
        }
        if (comboOrder == 5) {
            comboOrderStep++;
            if (comboOrderStep > 0) {
                comboOrder = 0;
                comboOrderStep = 0;
            }
        }
    }

    public void resumeAllAudio() {
        for (int i = 0; i < audioLoopQueue.size(); i++) {
            String name = (String) audioLoopQueue.get(i);
            resumeAudioLoop(name);
        }
    }

    public void resumeAudioLoop(String name) {
        if (Global.isLowEndDevice)
            return;

        Logger.log("resumeAudioLoop:" + name);
        Sound audio = sounds.get(name);
        if (audio != null) {
            audio.resume();
        }
    }

    public void setAssetManager(AssetManager manager) {
        this.manager = manager;
    }

    /**
     * Each new combo raises the level by one and restarts the hold count; the level stops at 5.
     */
    public void setComboOrder() {
        comboOrder++;
        comboOrderStep = 0;
        if (comboOrder >= 5) {
            comboOrder = 5;
        }
    }

    /**
     * The flag is stored even before cues are prepared, but the loops are only paused or resumed
     * once loading is done.
     */
    public void setOnFocus(boolean onFocus) {
        this.onFocus = onFocus;

        if (!prepared) {
            return;
        }

        if (onFocus) {
            resumeAllAudio();
        } else {
            pauseAllAudio();
        }
    }

    public void stopArrowAudio() {
        stopAudioLoop("arrow", Global.soundVolume * 0.3f);
    }

    public void stopAudioLoop(String name, float volume) {
        if (Global.isLowEndDevice)
            return;

        Logger.log("stopAudioLoop:" + name);
        Sound audio = sounds.get(name);
        audioLoopQueue.remove(name);
        if (audio != null) {
            audio.stop();
        }
    }

    public void stopNumberAudio() {
        stopAudioLoop("number", Global.soundVolume);
    }

    /**
     * A sound the manager still holds is released through the manager; any other sound is disposed
     * directly. Either way the map entry is removed.
     */
    public void unloadAudio(String name, String suffix) {
        if (Global.isLowEndDevice)
            return;

        Sound audio = sounds.get(name);
        if (audio != null) {
            if (manager != null && manager.isLoaded(BasePath + name + suffix, Sound.class)) {
                manager.unload(BasePath + name + suffix);
            } else {
                audio.dispose();
            }
            sounds.remove(name);
        }
    }

    public void unloadAudios(String[] names, String suffix) {
        if (Global.isLowEndDevice)
            return;

        for (String name : names) {
            unloadAudio(name, suffix);
        }
    }
}
