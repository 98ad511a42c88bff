package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

/**
 * Collision categories: 0x0001 RUBE default, 0x0002 ball, 0x0004 heart, 0x0008 static ground,
 * 0x0010 dynamic object, 0x0020 drawn line, 0x0040 debris. The ball meets all but debris.
 */
public class BallAttribute {
    public static final Filter filter = new Filter();

    static {
        filter.categoryBits = 0x0002;
        filter.maskBits = 0x003F;
    }
}
