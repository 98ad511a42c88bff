/*
 * Ball subtype that passes body, panel and level unchanged to Ball.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivolix.loveball.GamePanel;

public class SmallBall extends Ball{

	public SmallBall(Body body, GamePanel gamePanel, int level) {
		super(body, gamePanel, level);
	}
}
