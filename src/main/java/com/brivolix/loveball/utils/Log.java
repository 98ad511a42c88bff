package com.brivolix.loveball.utils;

import com.badlogic.gdx.Gdx;

/**
 * The game's log, written through the application's logger.
 */
public class Log {
    public static void log(String tag, String msg) {
        Gdx.app.log(tag, msg);
    }
}
