/*
 * Starts the game on the desktop through LWJGL3 and answers the game's launcher calls without an
 * ad network or a store. main builds the window settings with config and hands them to launch,
 * which sets the video flag, creates the game and installs the screenshot writer before the LWJGL3
 * application takes over the calling thread. Keeping config and launch separate lets a caller
 * change the settings and run the loop on a thread of its own. The calls from the game only log,
 * report readiness or close the interstitial at once.
 */
package com.jalnolia.hpwheels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.ImageUtil;
import com.brivolix.loveball.LauncherListener;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.listeners.FullScreenListener;

/**
 * The desktop start: runs the game in a 480x800 window. There is no ad network here, so a video is
 * always ready and its reward is granted at once, as AndroidLauncher.playUnityAds does.
 */
public class DesktopLauncher implements LauncherListener {

    /**
     * Set by launch before the application starts, and playUnityAds reports the video result to
     * it, so that call needs launch to have run first.
     */
    public HelloZombieGame game;

    public static void main(String[] args) {
        launch(new DesktopLauncher(), config());
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Hello Zombie");
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        return config;
    }

    public static void launch(DesktopLauncher launcher, Lwjgl3ApplicationConfiguration config) {
        // Set before the game object exists, so any read of the flag from inside the game sees
        // true.
        Configuration.videoAdReady = true;
        launcher.game = new HelloZombieGame(launcher);
        // The desktop screenshot writer gives the same PNG output as AndImage without needing an
        // Android Context.
        HelloZombieGame.imageUtil = new ImageUtil() {
            @Override
            public void saveJpg(FileHandle file, Pixmap pixmap) {
                PixmapIO.writePNG(file, pixmap);
            }
        };
        // The LWJGL3 application runs its render loop on this thread and returns only when the
        // window closes.
        new Lwjgl3Application(launcher.game, config);
    }

    @Override
    public void playUnityAds() {
        Gdx.app.log("DesktopLauncher", "playUnityAds");
        game.handlePendingAction(true);
    }

    @Override
    public void showBanner(boolean show) {
        Gdx.app.log("DesktopLauncher", "showBanner " + show);
    }

    @Override
    public boolean isFullScreenAdReady() {
        return true;
    }

    @Override
    public void showInterstitial(float delaySeconds, FullScreenListener listener) {
        // The listener is closed at once with no ad shown, and delaySeconds is not used, so the
        // game's after-ad path runs immediately.
        listener.adClosed();
    }

    @Override
    public void rate() {
        Gdx.app.log("DesktopLauncher", "rate");
    }

    @Override
    public void buy(int i) {
        Gdx.app.log("DesktopLauncher", "buy " + i);
    }

    @Override
    public boolean isVideoAdReady() {
        return true;
    }
}
