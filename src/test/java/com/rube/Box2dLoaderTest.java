package com.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class Box2dLoaderTest {

    private static final String SCENE = "{'body':["
            + "{'name':'ground','position':0,'customProperties':[{'name':'Name','string':'main_static'},{'name':'speed','int':3}],"
            + "'fixture':[{'chain':{'vertices':{'x':[-2,2,2],'y':[0,0,1]}}},{'chain':{'vertices':{'x':[-2,2],'y':[0,0]}}}]},"
            + "{'name':'box','type':2,'position':{'x':'3F800000','y':2},'customProperties':[{'name':'range','float':1.5},{'name':'dir','vec2':{'x':0,'y':1}}],"
            + "'fixture':[{'density':1,'sensor':true,'filter-categoryBits':2,'polygon':{'vertices':{'x':[-0.5,0.5,0.5,-0.5],'y':[-0.25,-0.25,0.25,0.25]}}}]},"
            + "{'name':'wheel','type':2,'position':{'x':1,'y':3},'fixture':[{'density':1,'circle':{'center':0,'radius':0.2}}]}],"
            + "'joint':[{'type':'revolute','bodyA':1,'bodyB':2,'anchorB':{'x':0,'y':-1},'enableLimit':true,'upperLimit':0.5},"
            + "{'type':'rope','bodyA':0,'bodyB':1,'maxLength':3}],"
            + "'image':[{'file':'../images/dynamic_box.png','body':1,'scale':0.5},{'file':'pot.png','body':-1,'center':{'x':2,'y':4}}]}";

    @Test
    public void buildsBodiesJointsPropertiesAndImagesPerLoad() throws Exception {
        Box2D.init();
        Gdx.files = new Lwjgl3Files();
        File file = File.createTempFile("scene", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), SCENE.replace('\'', '"').getBytes("UTF-8"));
        WorldData data = JsonLoader.load(file.getAbsolutePath());
        World world = new World(new Vector2(0, -9.8f), true);
        Box2dLoader loader = new Box2dLoader();
        loader.load(world, data, new Vector2(1, 0), 0);

        Body ground = loader.getBodies().get(0), box = loader.getBodies().get(1), wheel = loader.getBodies().get(2);
        assertEquals(BodyDef.BodyType.StaticBody, ground.getType());
        assertEquals(new Vector2(2, 2), box.getPosition());
        assertEquals(Shape.Type.Chain, ground.getFixtureList().get(0).getType());
        assertEquals(Shape.Type.Edge, ground.getFixtureList().get(1).getType());
        assertTrue(box.getFixtureList().first().isSensor());
        assertEquals(2, box.getFixtureList().first().getFilterData().categoryBits);
        Vector2 v = new Vector2();
        ((PolygonShape) box.getFixtureList().first().getShape()).getVertex(0, v);
        assertEquals(new Vector2(0.5f, -0.25f), v);
        assertEquals(Shape.Type.Circle, wheel.getFixtureList().first().getType());

        assertEquals("main_static", loader.getCustomProperties().get(ground).get("Name"));
        assertEquals(3, loader.getCustomProperties().get(ground).get("speed"));
        assertEquals("wheel", loader.getCustomProperties().get(wheel).get("Name"));
        assertEquals(1.5f, loader.getCustomProperties().get(box).get("range"));
        assertEquals(new Vector2(0, 1), loader.getCustomProperties().get(box).get("dir"));

        RevoluteJoint revolute = (RevoluteJoint) loader.getJoints().get(0);
        assertSame(box, revolute.getBodyA());
        assertTrue(revolute.isLimitEnabled());
        assertEquals(0.5f, revolute.getUpperLimit(), 1e-6);
        assertEquals(3, ((RopeJoint) loader.getJoints().get(1)).getMaxLength(), 1e-6);

        ImageData boxImage = data.getImageList().get(0), pot = data.getImageList().get(1);
        assertEquals("dynamic_box", boxImage.getFilename());
        assertEquals(1, boxImage.getBodyIndex());
        assertEquals(-1, pot.getBodyIndex());
        assertEquals(4, pot.getCenterY(), 0);
        assertEquals("pot", new ImageUtils(null, pot).getName());

        loader.load(world, data, new Vector2(0, 0));
        assertEquals(3, loader.getBodies().size);
        assertFalse(loader.getBodies().contains(box, true));
        assertEquals(6, world.getBodyCount());
        world.dispose();
    }
}
