package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

/**
 * Dynamic level objects (0x0010) meet everything.
 */
public class DynamicObjectAttribute {
    public static final Filter filter = new Filter();

    static {
        filter.categoryBits = 0x0010;
    }
}
