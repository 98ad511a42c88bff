/*
 * Builds one level from a JSON world file and owns all its objects. It sorts each physics body by
 * its "Name" custom property into balls, zombies, static scenery or dynamic game objects, then
 * runs their world updates, UI updates and layered drawing each frame. The constructor runs
 * load(), which fills bodies, joints and customProperties from the box2d loader before loadImages
 * and initBodies, because both index into bodies. Most init steps pull a body's image out of the
 * generic images list so that the owning object draws it instead. checkEnd reads ball and zombie
 * states to decide a win or a loss.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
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
import com.brivolix.loveball.animations.SkeletonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.attributes.DynamicObjectAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.Log;

import java.util.Iterator;

public class Scene {

	protected DelayedRemovalArray<Body> bodies;
	protected DelayedRemovalArray<Joint> joints;
	protected ArrayMap<Object,CustomProperties> customProperties;

	// 精灵对象,一次加载完毕,注意更换关卡时需要主动dispose它
	protected DelayedRemovalArray<ImageUtils> images = new DelayedRemovalArray<>();
	
	// 前景精灵对象，因为可能被球和僵尸遮挡
	protected DelayedRemovalArray<ImageUtils> imagesFrontStatic = new DelayedRemovalArray<>();
	
	// 当它被炸为几部分时就不能绘制此精灵
	protected DelayedRemovalArray<ImageUtils> imagesFrontDynamic = new DelayedRemovalArray<>();
	
	// 前景动画对象，比如最上边的盆
	protected Array<SkeletonAnimation> imagesAnimation = new Array<>();
	
	//动态球对象
	Array<Ball> ballArray = new Array<>();
	//存储所有僵尸
	Array<Zombie> zombieArray = new Array<>();
	
	// 前景对象,最后绘制
	Array<BaseObject> frontObjects = new Array<>();

	// 中间对象,在背景对象与前景精灵之间
	Array<BaseObject> middleObjects = new Array<>();

	// 背景对象,
	Array<BaseObject> backObjects = new Array<>();

	StaticScene staticScene;
	GamePanel gamePanel;

	Drawer drawer;
	WorldData boomData;

	/**
	 * StaticScene must exist before load(), because initBodies adds static bodies to it and then
	 * calls its end().
	 */
	public Scene(GamePanel gamePanel) {
		this.gamePanel = gamePanel;
		drawer = gamePanel.getDrawer();
		staticScene = new StaticScene(gamePanel);
		load();
	}

	private void load() {
		// Loaded once and shared by every Zombie that initZombie creates.
		boomData = JsonLoader.load("animations/zombieBoom_number_0.json");
		String levelFileName = "data/chapter/level" + GameInfo.levelFileName
				+ ".json";
		
		// 关卡文件不存在时退回到前一关
		int i = 0;
		// Walks back one level at a time and writes the result into the shared
		// GameInfo.levelFileName. For example, if level7.json is missing it tries level6, then
		// level5, and so on; it stops at level 1 or after 100 steps.
		while (!Gdx.files.internal(levelFileName).exists() && i < 100
				&& GameInfo.levelFileName > 1) {
			GameInfo.levelFileName--;
			levelFileName = "data/chapter/level" + GameInfo.levelFileName
					+ ".json";
			i++;
		}
		WorldData chapter = JsonLoader
				.load(levelFileName);
		JsonLoader.loadImages(chapter, Assets.instance.game);
		// Places the level at the world origin with zero rotation; the loader then exposes the
		// created joints, bodies and properties.
		gamePanel.getBox2dLoader().load(gamePanel.getWorld(), chapter, new Vector2(0,0), 0);
		joints = new DelayedRemovalArray<>();
		bodies = new DelayedRemovalArray<>();
		customProperties = new ArrayMap<>();
		joints.addAll(gamePanel.getBox2dLoader().getJoints());
		bodies.addAll(gamePanel.getBox2dLoader().getBodies());
		customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
		// Has to run after bodies is filled, because each image finds its body by index in that
		// array.
		loadImages(chapter);

		// initBodies comes first so that images attached to bodies are already removed; initImages
		// then only looks at the images that are left.
		initBodies();
		initImages();

		// Cross-linking waits until classification is finished, so that each zombie gets the
		// complete ball list and each ball the complete zombie list.
		for (Zombie zombie : zombieArray) {
			zombie.setBallArray(ballArray);
		}
		for(Ball ball:ballArray){
			ball.setZombieArray(zombieArray);
		}

	}

	public WorldData getBoomData() {
		return boomData;
	}

	/**
	 * Tries ball, then zombie, then static, then dynamic, and the first match wins. For example,
	 * "island" ends with "land" and becomes static, so it never reaches initDynamicObject.
	 * staticScene.end() runs once, after every body has been added.
	 */
	protected void initBodies() {
		boolean isbody;
		for (int i = 0; i < bodies.size; i++) {
			Body body = bodies.get(i);
			resetFriction(body);
			
			String name = getName(body);
			isbody = initBall(name, body);
			if(isbody==false)
				isbody = initZombie(name,body);

			if (isbody == false) {
				isbody = initStaticObject(name,body);
			}

			if (isbody == false) {
				initDynamicObject(name,body);
			}

		}
		staticScene.end();
	}

	/**
	 * Moves "spiderWeb" images to the front-static layer so they draw over balls and zombies. It
	 * drops "pot" images in favour of a skeleton animation, so in poor mode the pot is not drawn
	 * at all.
	 */
	protected void initImages() {
		Iterator<ImageUtils> iterator = images.iterator();
		while(iterator.hasNext()){
			ImageUtils temp = iterator.next();
			ImageData data = temp.getData();
			if (data.getFilename().equals("spiderWeb")) {
				iterator.remove();
				imagesFrontStatic.add(temp);
			}
			if (data.getFilename().equals("pot")) {
				initPotAnimation(data.getCenterX(), data.getCenterY());
				iterator.remove();
			}
		}
	}

	protected void initPotAnimation(float x, float y) {
		// In poor mode no animation is created. Otherwise it plays animation "1" looping on track
		// 0, at 40% alpha, shifted down by 0.32.
		if (!Configuration.poor) {
			SkeletonAnimation potAnimation = new SkeletonAnimation(
					"animations/pot.skel", 0.008125f);
			potAnimation.setColor(1, 1, 1, 0.4f);
			imagesAnimation.add(potAnimation);
			potAnimation.setPosition(x, y);
			potAnimation.setyOffset(-0.32f);
			potAnimation.getState().setAnimation(0, "1", true);
		}
	}
	//获取第一个僵尸对象
	public Zombie getZombie() {
		// libGDX Array.first() throws when the array is empty, so the level needs at least one
		// zombie.
		return zombieArray.first();
	}

	/**
	 * Overrides whatever friction the level file gave each fixture with 0.2, then recomputes mass
	 * data.
	 */
	protected void resetFriction(Body body) {
		Array<Fixture> fixtures = body.getFixtureList();
		for (Fixture fixture : fixtures) {
			fixture.setFriction(0.2f);
		}
		body.resetMassData();
	}

	// 给出对应body的name初始化对应僵尸
	protected boolean initZombie(String name, Body body) {
		// "heart" and "heart1" create type-1 zombies and "heart2" a type-2 zombie. Their images
		// are removed because Zombie draws itself.
		boolean isBody = true;
		if (name.equals("heart") || name.equals("heart1")) {
			removeImage(body);
			zombieArray.add(new Zombie(body, name,gamePanel, 1, boomData));
		} else if (name.equals("heart2")) {
			removeImage(body);
			zombieArray.add(new Zombie(body, name,gamePanel, 2, boomData));
		} else {
			isBody = false;
		}
		return isBody;
	}

	/**
	 * "ball" and "ball1" map to level 1, "ball2" to level 2 and "ball3" to level 3. Only a match
	 * removes the image and returns true.
	 */
	protected boolean initBall(String name, Body body) {
		boolean isBody = true;
		boolean isball = true;
		if (name.equals("ball1") || name.equals("ball")) {
			ballArray.add(new Ball(body, gamePanel,1));
		} else if (name.equals("ball2")) {
			ballArray.add(new Ball(body, gamePanel,2));
		} else if (name.equals("ball3")) {
			ballArray.add(new Ball(body, gamePanel,3));
		} else {
			isball = false;
		}
		if (isball) {
			removeImage(body);
		} else {
			isBody = false;
		}
		return isBody;
	}

	/**
	 * Any name containing "_static" or ending in "land" goes to staticScene; "rock_static" and
	 * "island" both match.
	 */
	protected boolean initStaticObject(String name, Body body) {
		boolean isbody;
		if (name.contains("_static") || name.endsWith("land")) {
			staticScene.addImage(body);
			removeImage(body);
			isbody = true;
		} else {
			isbody = false;
		}
		return isbody;
	}

	// 不扫描当前所有已有的BaseObject对象，即rube中两个相同对象不区分，这样的话可以以此制作专用对象
	protected boolean initDynamicObject(String name,Body body) {
		// zIndex selects the list: 2 goes to frontObjects, 1 to middleObjects, and anything else
		// to backObjects.
		int zIndex = 0; // 前景2；中景1；背景0
		boolean isbody;
		BaseObject tempObject = null;
		if (name.equals("net")) {
			tempObject = new Net(body);
			zIndex = 2;
		} else if (name.equals("fan")) {
			tempObject = new Fan(body, gamePanel, getProperty(body));
		} else if (name.equals("conveyor_belt_body")) {
			tempObject = new ConveyorBelt(body, gamePanel);
		} else if (name.equals("seesaw")) {
			tempObject = new Seesaw(body, gamePanel,customProperties.get(body));
		} else if (name.equals("move_platform_dynamic")) {
			tempObject = new MovePlatform(body, customProperties.get(body),
					gamePanel);
		} else if (name.startsWith("warpGateIn")) {
			tempObject = createWarpGate(body);
		} else if(name.equals("anti_gravity")){
		    tempObject = new AntiGravity(body,gamePanel);
        }else if(name.equals("ink_bottle")) {
            tempObject = new InkBottle(body,gamePanel);
        }else if(name.equals("border")&&body.getFixtureList().size>1){
			tempObject = new Border(body,gamePanel);
		}else if(name.equals("vortex")){
			zIndex = 0;
			tempObject = new Vortex(body, gamePanel);
		}
		else if(name.equals("area_danger")||name.equals("border")&&body.getFixtureList().size==1){
			tempObject = new AreaDanger(body,gamePanel);
		}
		else if(name.equals("square_dynamic")){
			zIndex = 1;
			tempObject = new SquareDynamic(body,gamePanel);
		}
		else if (name.contains("dynamic")) {
			// A "dynamic" body without its own class keeps its image, but that image moves to the
			// front-dynamic layer and the method returns false.
			ImageUtils imageUtils = removeImage(body);
			if (imageUtils != null) {
				imagesFrontDynamic.add(imageUtils);
			}
		}

		// Runs for every name containing "dynamic", including move_platform_dynamic and
		// square_dynamic, not only the generic branch.
		if (name.contains("dynamic")) {
			resetDynamicObjectDenisty(body);
		}

		// Returns true only when an object was created; a generic dynamic body returns false even
		// though its image was moved.
		if (tempObject != null) {
			isbody = true;
			removeImage(body);
			if (zIndex == 2) {
				frontObjects.add(tempObject);
			} else if (zIndex == 1) {
				middleObjects.add(tempObject);
			} else {
				backObjects.add(tempObject);
			}
		} else {
			isbody = false;
		}
        return isbody;
	}

	/**
	 * Pairs the gate with the first body named "warpGateOut" in bodies. If several gates exist,
	 * all of them link to that same exit; if none is found, no exit is set.
	 */
	protected WarpGate createWarpGate(Body body) {
		WarpGate gate = new WarpGate(body, gamePanel);
		for (int j = 0; j < bodies.size; j++) {
			Body otherBody = bodies.get(j);
			if (getName(otherBody).equals("warpGateOut")) {
				gate.setOut(otherBody);
				removeImage(otherBody);
				break;
			}
		}
		return gate;
	}

	/**
	 * Applies the shared density from Constant to every fixture, recomputes mass, then applies the
	 * dynamic collision filter.
	 */
	protected void resetDynamicObjectDenisty(Body body) {
		Array<Fixture> fixtures = body.getFixtureList();
		Fixture temp;
		for (int i = 0; i < fixtures.size; i++) {
			temp = fixtures.get(i);
			temp.setDensity(Constant.dynamic_object.density);
		}
		body.resetMassData();
		setDynamicFilter(body);
	}

	/**
	 * Removes the plain image first, then searches front, middle and back objects, front-dynamic
	 * images, balls and zombies, in that order, and stops at the first match. Balls and zombies
	 * stay in their arrays; they are bombed or boomed instead, so checkEnd still counts them.
	 */
	public void removeObject(Body body) {
		removeImage(body);
		Iterator<BaseObject> iterator = frontObjects.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getBody()==body){
				iterator.remove();
				return;
			}
		}
		iterator = middleObjects.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getBody()==body){
				iterator.remove();
				return;
			}
		}
		iterator = backObjects.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getBody()==body){
				iterator.remove();
				return;
			}
		}
		Iterator<ImageUtils> imageIt = imagesFrontDynamic.iterator();
		ImageUtils temp;
		while(imageIt.hasNext()){
			temp = imageIt.next();
			if(temp.getBody()==body){
				imageIt.remove();
				return;
			}
		}
		Iterator<Ball> ballIt = ballArray.iterator();
		Ball ball;
		while(ballIt.hasNext()){
			ball = ballIt.next();
			if(ball.body==body){
				ball.bomb(false, null);
				return;
			}
		}
		Iterator<Zombie> zombieIt = zombieArray.iterator();
		Zombie zombie;
		while(zombieIt.hasNext()){
			zombie = zombieIt.next();
			if(zombie.body==body){
				zombie.boom(false,1);
				return;
			}
		}
	}

	protected void setDynamicFilter(Body body) {
		Array<Fixture> fixtureList = body.getFixtureList();
		for (Fixture fixture : fixtureList) {
			fixture.setFilterData(DynamicObjectAttribute.filter);
		}
	}

	/**
	 * Removes and returns only the first image bound to this body, so a caller can redraw it
	 * elsewhere; returns null if there is none.
	 */
	public ImageUtils removeImage(Body body) {
		for (int i = 0; i < images.size; i++) {
			if (body == images.get(i).getBody()) {
				ImageUtils temp = images.get(i);
				images.removeIndex(i);
				return temp;
			}
		}
		return null;
	}
	
	/**
	 * Matches by image name rather than by body, again removing only the first match.
	 */
	public ImageUtils removeImage(String name) {
		for (int i = 0; i < images.size; i++) {
			if (images.get(i).getName().equals(name)) {
				ImageUtils temp = images.get(i);
				images.removeIndex(i);
				return temp;
			}
		}
		return null;
	}

	/**
	 * Returns null when the body has no custom properties; otherwise it casts the "Name" value to
	 * String.
	 */
	public String getName(Body body) {
		CustomProperties customProperty = customProperties.get(body);
		return customProperty != null ? (String) customProperties.get(body).get("Name") : null;
	}

	public CustomProperties getProperty(Object object) {
		return customProperties.get(object);
	}

	protected void loadImages(WorldData chapter) {

		for (int i = 0; i < chapter.getImageList().size; i++) {
			ImageData temp = chapter.getImageList().get(i);
			// A body index of -1 marks an image that is not attached to any body; any other value
			// assumes bodies is in the loader's index order.
			if (temp.getBodyIndex() != -1) {
				images.add(new ImageUtils(bodies.get(temp.getBodyIndex()), temp));
			} else {
				images.add(new ImageUtils(null, temp));
			}
		}
	}

	/**
	 * A win is tested first, so if every zombie is boomed the level is won whatever the balls did.
	 * With an empty zombie list, 0 >= 0 also counts as a win. For example, with 3 balls (1 boom, 2
	 * out) and a living zombie, 3 >= 3 gives a delayed loss. Otherwise, any zombie that is out
	 * gives an immediate loss.
	 */
	public void checkEnd() {
		int zombieBoomNum=0;
		int ballBoomNum=0;
		int zomOutNum=0;
		int ballOutNum=0;
		for(Zombie zombie:zombieArray){
			if(zombie.zombieState==Zombie.ZombieState.boom)
				zombieBoomNum++;
			else if(zombie.zombieState == Zombie.ZombieState.out)
				zomOutNum++;
		}
		for(Ball ball:ballArray){
			if (ball.state==Ball.BallState.boom)
				ballBoomNum++;
			else  if (ball.state==Ball.BallState.out)
				ballOutNum++;
		}
		Log.log("scene", "zombieBoomNum & ballBoomNum num"+"--->"+zombieBoomNum + "  " + ballBoomNum);
		if (zombieBoomNum>=zombieArray.size) {
			gamePanel.end(true);
		} else if (ballBoomNum + ballOutNum >= ballArray.size) {
			zombieHappyEnd();
			gamePanel.end(false);
		}else if (zomOutNum>0) {
			zombieHappyEnd();
			gamePanel.endNoDelay(false);
		}

	}

	/**
	 * Only zombies that are neither boomed nor out play the happy animation.
	 */
	protected void zombieHappyEnd() {
		for(Zombie zom:zombieArray){
			if (zom.zombieState != Zombie.ZombieState.boom
					&& zom.zombieState != Zombie.ZombieState.out) {
				zom.zombieAnimation.happy();
			}
		}
	}

	/**
	 * Updates front, middle and back objects, then balls, then zombies.
	 */
	public void updateWorld(float delta) {
		
		// 更新前景对象
		for (BaseObject object : frontObjects) {
			object.updateWorld(delta);
		}

		// 更新中间对象
		for (BaseObject object : middleObjects) {
			object.updateWorld(delta);
		}

		// 更新背景对象
		for (BaseObject object : backObjects) {
			object.updateWorld(delta);
		}

		// 更新球
		if (ballArray.size !=0) {
			for (Ball ball : ballArray) {
				ball.updateWorld(delta);
			}
		}
		// 更新僵尸
		if (zombieArray.size !=0) {
			for (Zombie zom : zombieArray) {
				zom.updateWorld(delta);
			}
		}
	}

	/**
	 * Same order as updateWorld, then advances the pot animations, which have no world step.
	 */
	public void updateUI(float delta) {
		// 更新前景对象
		for (BaseObject object : frontObjects) {
			object.updateUI(delta);
		}

		// 更新中间对象
		for (BaseObject object : middleObjects) {
			object.updateUI(delta);
		}

		// 更新背景对象
		for (BaseObject object : backObjects) {
			object.updateUI(delta);
		}
		// 更新球
		for (Ball ball : ballArray) {
			ball.updateUI(delta);
		}
		// 更新僵尸
		for (Zombie zom : zombieArray) {
			zom.updateUI(delta);
		}
		// 更新动画对象(盆)
		for (SkeletonAnimation animation : imagesAnimation) {
			animation.update();
		}
	}

	/**
	 * Painter's order, back to front: plain images and pots, static scene, back and middle
	 * objects, front images, zombie remains, zombies, balls, and front objects such as the net
	 * last, so the net covers balls.
	 */
	public void draw(Batch batch, float parentAlpha) {

		for (ImageUtils image : images) {
			image.draw(drawer, batch);
		}
		for (SkeletonAnimation animation : imagesAnimation) {
			animation.draw(batch);
		}

		// 绘制静态部分
		staticScene.draw(batch, parentAlpha);

		// 绘制背景对象
		for (BaseObject object : backObjects) {
			object.draw(batch, parentAlpha);
		}

		// 绘制中间对象
		for (BaseObject object : middleObjects) {
			object.draw(batch, parentAlpha);
		}

		// 绘制静态前景对象
		for (ImageUtils image : imagesFrontStatic) {
			image.draw(drawer, batch);
		}

		// 绘制动态前景对象,
		for (ImageUtils image : imagesFrontDynamic) {
			image.draw(drawer, batch);
		}
		// 在僵尸下面绘制僵尸炸完了的图片
		for (Zombie zom : zombieArray) {
			zom.drawZombieBoom(batch, parentAlpha);
		}
		
		// 绘制僵尸
		for (Zombie zom : zombieArray) {
			zom.draw(batch, parentAlpha);
		}

		// 绘制球
		for (Ball ball : ballArray) {
			ball.draw(batch, parentAlpha);
		}

		// 绘制前景对象
		for (BaseObject object : frontObjects) {
			object.draw(batch, parentAlpha);
		}

	}

	// 获取第一个ball对象
	public Ball getBall() {
		// Throws if the level has no balls, as with getZombie.
		return ballArray.first();
	}

	/**
	 * Only clears this object's references; it does not destroy any Box2D body or joint in the
	 * world.
	 */
	public void dispose() {
		joints.clear();
		bodies.clear();
		images.clear();
		customProperties.clear();
		
		imagesFrontDynamic.clear();
		imagesFrontStatic.clear();
		frontObjects.clear();
		middleObjects.clear();
		backObjects.clear();
		ballArray=null;
		zombieArray=null;
		
	}
}
