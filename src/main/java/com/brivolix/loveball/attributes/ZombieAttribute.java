package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

/**
 * Hearts (0x0004) meet all but debris; {@link #filter_no_touch} also lets drawn lines pass.
 * Debris (0x0040) meets only ground and lines, in happy glass only ground.
 */
public class ZombieAttribute {
    public static final Filter filter = new Filter();
    public static final Filter filter_no_touch = new Filter();
    public static final Filter piecefilter = new Filter();
    public static final Filter piecefilter_happyGlass = new Filter();

    static {
        filter.categoryBits = 0x0004;
        filter.maskBits = 0x003F;
        filter_no_touch.categoryBits = 0x0004;
        filter_no_touch.maskBits = 0x001F;
        piecefilter.categoryBits = 0x0040;
        piecefilter.maskBits = 0x0028;
        piecefilter_happyGlass.categoryBits = 0x0040;
        piecefilter_happyGlass.maskBits = 0x0008;
    }
}
