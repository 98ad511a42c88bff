/*
 * Plays one looping music track and any number of sound effects, each gated by its setting in
 * Configuration.settingData. Sounds are loaded on first request and kept in a static map for
 * reuse. Music is disposed whenever it is stopped or replaced, so at most one Music instance
 * exists at a time. Focus changes pause and resume the current track.
 */
package com.brivolix.loveball.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;
import com.brivolix.loveball.assets.Configuration;

/**
 * Music and sound effects from sound/&lt;name&gt;.wav, loaded on first use. Nothing plays while the
 * matching setting is off.
 */
public class AudioProcess {
    private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    private static Music music;
    private static String musicName;

    public static void playMusicLoop(String name) {
        if (!Configuration.settingData.isMusic()) {
            return;
        }
        // A different name disposes the old track so a new one is loaded below; the same name
        // keeps the existing instance.
        if (music != null && !name.equals(musicName)) {
            stopMusic();
        }
        if (music == null) {
            music = Gdx.audio.newMusic(Gdx.files.internal("sound/" + name + ".wav"));
            music.setLooping(true);
            musicName = name;
        }
        // Keeps a repeated call with the same name from restarting a track that is already
        // playing.
        if (!music.isPlaying()) {
            music.play();
        }
    }

    public static void stopMusic() {
        if (music != null) {
            music.stop();
            // Disposed rather than kept, so the next playMusicLoop reloads the file.
            music.dispose();
            music = null;
        }
    }

    public static void playSound(String name, float volume) {
        if (!Configuration.settingData.isSound()) {
            return;
        }
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("sound/" + name + ".wav"));
            sounds.put(name, sound);
        }
        sound.play(volume);
    }

    public static void stopAllSound() {
        for (Sound sound : sounds.values()) {
            sound.stop();
        }
    }

    /** Pauses the music while the game is out of focus and resumes it on return. */
    public static void setOnFocus(boolean focus) {
        if (music != null) {
            // Regaining focus resumes music only if the setting is still on; losing focus pauses
            // it whenever a track exists.
            if (focus && Configuration.settingData.isMusic()) {
                music.play();
            } else if (!focus) {
                music.pause();
            }
        }
    }
}
