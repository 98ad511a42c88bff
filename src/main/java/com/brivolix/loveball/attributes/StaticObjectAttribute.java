/*
 * Only categoryBits is set; the Filter's default mask is left in place, so ground collides with
 * every category.
 */
package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

/**
 * Static ground (0x0008) meet everything.
 */
public class StaticObjectAttribute {
    public static final Filter filter = new Filter();

    static {
        filter.categoryBits = 0x0008;
    }
}
