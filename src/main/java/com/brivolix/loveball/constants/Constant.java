package com.brivolix.loveball.constants;

/**
 * Game-wide numbers. The material attributes start with these defaults and are overwritten by
 * data/world_config.csv.
 */
public class Constant {
    public static int CHAPTER_NUN = 2;
    public static int HAPPY_GLASS_CHAPTER_NUN = 1;

    /** Coins of each success reward id (0-10); ids 1, 2, 3, 7 and 8 give coins. */
    public static int[] rewardNum = {0, 100, 80, 50, 0, 0, 0, 20, 40, 0, 0};

    /** Idle seconds before the hand tip shows. */
    public static float handSecond = 5f;

    public static class BaseAttribute {
        public float density, restitution, friction;

        public BaseAttribute(float density, float restitution, float friction) {
            this.density = density;
            this.restitution = restitution;
            this.friction = friction;
        }
    }

    public static BaseAttribute ball = new BaseAttribute(1f, 0.15f, 0.5f);
    public static BaseAttribute zombie = new BaseAttribute(1f, 0.1f, 0.5f);
    public static BaseAttribute line = new BaseAttribute(1f, 0.1f, 0.6f);
    public static BaseAttribute ground = new BaseAttribute(0f, 0.1f, 0.6f);
    public static BaseAttribute dynamic_object = new BaseAttribute(1f, 0.1f, 0.5f);
    public static BaseAttribute seesaw = new BaseAttribute(1f, 0.1f, 0.5f);
    public static BaseAttribute ball_bouncy = new BaseAttribute(1f, 0.8f, 0.5f);
}
