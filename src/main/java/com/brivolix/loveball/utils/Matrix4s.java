package com.brivolix.loveball.utils;

import com.badlogic.gdx.math.Matrix4;

/**
 * The projections of the UI stage and of the game camera, shared between the screen and the panel.
 */
public class Matrix4s {
    public static final Matrix4 ui = new Matrix4();
    public static final Matrix4 game = new Matrix4();
}
