/*
 * Only categoryBits is set; maskBits keeps the Filter default, which is what lets lines collide
 * with every category.
 */
package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

/**
 * Drawn lines (0x0020) meet everything.
 */
public class LineAttribute {
    public static final Filter filter = new Filter();

    static {
        filter.categoryBits = 0x0020;
    }
}
