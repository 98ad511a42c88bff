/*
 * Checks that AudioProcess plays sounds and music only while the sound and music settings are on.
 * It swaps Gdx.audio for a java.lang.reflect.Proxy recorder and runs each round on the game
 * thread. The recorder's new methods return further proxies that remember their file, and every
 * play call adds that file's path to a list.
 */
package com.brivolix.loveball.audio;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.assets.Configuration;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AudioProcessTest {
    /**
     * Paths in the order play was called, across all recorded sounds and music.
     */
    private final List<String> played = new ArrayList<String>();

    /** An Audio whose sounds and music only note the file they play. */
    private Object recorder(final Class<?> type, final String file) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // newSound gives a Sound proxy, and any other method starting with new gives a
                // Music proxy, each bound to the requested file's path.
                if (method.getName().startsWith("new")) {
                    Class<?> made = method.getName().equals("newSound") ? Sound.class : Music.class;
                    return recorder(made, ((FileHandle) args[0]).path());
                }
                if (method.getName().equals("play")) {
                    played.add(file);
                }
                Class<?> r = method.getReturnType();
                // A proxy returning null for a primitive return type would throw, so boolean,
                // long, float and int get zero-like defaults.
                return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : r == int.class ? (Object) 0 : null;
            }
        });
    }

    @Test
    public void soundAndMusicPlayOnlyWhenTheSettingsAreOn() {
        GameHarness.start();
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Music started earlier on the real backend is stopped before the recorder
                // replaces Gdx.audio.
                AudioProcess.stopMusic();
                Gdx.audio = (Audio) recorder(Audio.class, null);
                Configuration.settingData.setSound(false);
                Configuration.settingData.setMusic(false);
                AudioProcess.playSound("bomb", 1);
                AudioProcess.playMusicLoop("bgm");
            }
        });
        // With both settings off, neither the sound nor the music reached play.
        assertEquals(0, played.size());

        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                Configuration.settingData.setSound(true);
                Configuration.settingData.setMusic(true);
                AudioProcess.playSound("bomb", 1);
                AudioProcess.playMusicLoop("bgm");
            }
        });
        // Names map to "sound/" plus name plus ".wav" for both sounds and music, and the sound
        // plays before the music.
        assertEquals(Arrays.asList("sound/bomb.wav", "sound/bgm.wav"), played);
    }
}
