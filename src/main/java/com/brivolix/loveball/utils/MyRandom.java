package com.brivolix.loveball.utils;

import java.util.Random;

/**
 * One random source shared by the game.
 */
public class MyRandom extends Random {
    private static final MyRandom instance = new MyRandom();

    public static MyRandom getInstance() {
        return instance;
    }
}
