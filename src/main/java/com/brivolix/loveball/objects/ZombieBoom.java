/*
 * Builds a burst of physics pieces at a point: the constructor reads the configured zombie's piece
 * layout and keeps the passed-in default layout, and load spawns both at one position. load then
 * sets collision filters, drops 30 default pieces and kicks every survivor upward with a random
 * spin. Each image is bound to a body, so a body's image is removed when the body is destroyed.
 * draw renders what remains.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.rube.CustomProperties;
import com.rube.Drawer;
import com.rube.ImageData;
import com.rube.ImageUtils;
import com.rube.JsonLoader;
import com.rube.WorldData;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.attributes.ZombieAttribute;
import com.brivolix.loveball.utils.MyRandom;

import java.util.HashSet;

public class ZombieBoom extends BaseObject {
	Vector2 position = new Vector2();
	/**
	 * Bodies from the zombie-specific data; bodiesDefault below holds those from the passed-in
	 * default data.
	 */
	DelayedRemovalArray<Body> bodies = new DelayedRemovalArray<Body>();
	DelayedRemovalArray<Body> bodiesDefault = new DelayedRemovalArray<Body>();
	/**
	 * Reused scratch vector for impulses, so boom allocates nothing per body.
	 */
	Vector2 tmpVector = new Vector2();
	protected DelayedRemovalArray<ImageUtils> images;
	Drawer drawer;
	private ArrayMap<Object, CustomProperties> customProperties;
	WorldData dataDefault ;
	WorldData data ;

	public ZombieBoom(GamePanel gamePanel, int type,WorldData boomData) {
		super(gamePanel); 
		images = new DelayedRemovalArray<ImageUtils>();
		drawer = gamePanel.getDrawer();
		int zombieId = Configuration.settingData.getZombieId();
		customProperties = new ArrayMap<Object, CustomProperties>();
		dataDefault = boomData;
		data = JsonLoader.load("animations/zombieBoom_number_"+zombieId+".json");
		 
	}

	public void load(Vector2 vector) {
		position.set(vector.x,vector.y);
	
		JsonLoader.loadImages(data, Assets.instance.game);
		gamePanel.getBox2dLoader().load(gamePanel.getWorld(), data, position );
		// Bodies are copied out right after each load, before the loader is used again for the
		// default data.
		bodies.addAll(gamePanel.getBox2dLoader() .getBodies());
		// Properties from both loads go into one map keyed by body, which getName reads.
		customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
		loadImages(data,bodies);
		//默认的
		JsonLoader.loadImages(dataDefault, Assets.instance.game);
		gamePanel.getBox2dLoader().load(gamePanel.getWorld(), dataDefault, position );
		bodiesDefault.addAll(gamePanel.getBox2dLoader() .getBodies());
		customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
		loadImages(dataDefault,bodiesDefault);
		
		
		initBodies(bodies);
		initBodies(bodiesDefault);
		// This runs before boom, so destroyed pieces are never pushed.
		removeBody();

		boom(bodies);
		boom(bodiesDefault);
		
	}

 

	 
	// Removes 30 randomly chosen pieces of the default data together with their images
	private void removeBody() {
		HashSet<Integer> bodyInt= new HashSet<Integer>();
		// Indexes are drawn from 0 to 44 inclusive, so bodiesDefault needs at least 45 bodies.
		while (bodyInt.size() <30) {
			bodyInt.add(MathUtils.random(0,44));
		}
		// Between begin and end, removals are deferred, so each get(index) still sees the original
		// order.
		bodiesDefault.begin();
		for (int index : bodyInt) {
			Body tmpBody = bodiesDefault.get(index);
			bodiesDefault.removeValue(tmpBody, true);
			removeImage(tmpBody);
			gamePanel.destroyBody(tmpBody);
		}
		bodiesDefault.end();

	}
	
	
	 

	/**
	 * Only the first image bound to the body is dropped; returns it, or null if none matches.
	 */
	private   ImageUtils removeImage(Body body) {
		ImageUtils utils ;
		for (int i = 0; i < images.size ; i++   ) {

			if (body == images.get(i).getBody()){

				utils = images.get(i);
				images.removeIndex(i);
				return utils;
			}
		}
		return null;
	}
	public String getName(Body body) {
		String name;
		CustomProperties properties = customProperties.get(body);
		if (properties != null) {
			// Gives the "Name" custom property, or null when the body has no properties.
			name = (String) customProperties.get(body).get("Name");
		} else {
			name = null;
		}

		return name;
	}
	private void initBodies(Array<Body> bodies) {
		for (Body body : bodies) {
			Array<Fixture> fixtureList  = body.getFixtureList();
			for(Fixture fixture : fixtureList){
				// Game type 1 picks its own collision filter; every other type uses the shared
				// piece filter.
				if(GameInfo.type == 1){
					fixture.setFilterData(ZombieAttribute.piecefilter_happyGlass);
				}else{
					fixture.setFilterData(ZombieAttribute.piecefilter);
				}
				 
				fixture.setRestitution(0.3f);
				fixture.setFriction(0.4f);
			}
		}
	}
	private void boom(Array<Body> bodies2) {
		System.out.println("boom!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+bodies2.size);
		for(Body body : bodies2){
			// A vector of length 0.5 is turned to 60–120 degrees, then scaled by 3–12 and by mass.
			// For example, 90 degrees, scale 4 and mass 2 give (0, 4).
			tmpVector.set(0.5f, 0);
			tmpVector.setAngle(MathUtils.random(60,120));
			tmpVector.scl(MathUtils.random(3,12));
			float mass = body.getMass();
			tmpVector.scl(mass);
			boolean left = MyRandom.getInstance().nextBoolean();
			if(left){
				// Spin direction is random; its size is mass/30.
				body.applyAngularImpulse(mass/30f, true);	
			}else{
				body.applyAngularImpulse(-mass/30f, true);
			}
			System.out.println(tmpVector);
			body.applyLinearImpulse(tmpVector, body.getWorldCenter(), true);
		}
	}

	protected void loadImages(WorldData data, Array<Body> bodies) {
		for (int i = 0; i < data.getImageList().size; i++) {
			ImageData temp = data.getImageList().get(i);

			// Images with body index -1, or an index past this list's end, stay unbound and are
			// skipped.
			if (temp.getBodyIndex() != -1 && temp.getBodyIndex() < bodies.size) {
				images.add(new ImageUtils(bodies.get(temp.getBodyIndex()),  temp));
			}

		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Pieces are drawn over whatever the base class draws.
		super.draw(batch, parentAlpha);
		for (ImageUtils imageUtils : images) {
			
			imageUtils.draw(drawer, batch );
		}
	}
}
