// Stands in for the RUBE loader library (com.rube): builds Box2D bodies and joints from RUBE JSON.
package com.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;

import static com.rube.JsonLoader.child;
import static com.rube.JsonLoader.f;
import static com.rube.JsonLoader.vec;

/**
 * Loads a WorldData into a World, moved by an offset and turned by an angle about the origin.
 * Bodies, joints and custom properties are those of the last load: bodies in file order (image body
 * indices point into them), each with its custom properties, where "Name" defaults to the RUBE body name.
 */
public class Box2dLoader implements Disposable {

    /** Hook of the loader; nothing calls into it. */
    public interface Hook {
    }

    private Hook hook;
    private final Array<Body> bodies = new Array<>();
    private final Array<Joint> joints = new Array<>();
    private final ArrayMap<Object, CustomProperties> customProperties = new ArrayMap<>();
    private final Vector2 tmp = new Vector2();

    public Hook getHook() {
        return hook;
    }

    public void setHook(Hook hook) {
        this.hook = hook;
    }

    public void load(World world, WorldData data, Vector2 offset) {
        load(world, data, offset, 0);
    }

    public void load(World world, WorldData data, Vector2 offset, float angle) {
        bodies.clear();
        joints.clear();
        customProperties.clear();
        for (JsonValue v = data.bodies == null ? null : data.bodies.child; v != null; v = v.next) {
            Body body = createBody(world, v, offset, angle);
            CustomProperties properties = JsonLoader.properties(v);
            if (!properties.values.containsKey("Name")) {
                properties.values.put("Name", v.getString("name", ""));
            }
            customProperties.put(body, properties);
            bodies.add(body);
        }
        for (JsonValue v = data.joints == null ? null : data.joints.child; v != null; v = v.next) {
            JointDef def = jointDef(v);
            if (def != null) {
                def.bodyA = bodies.get(v.getInt("bodyA"));
                def.bodyB = bodies.get(v.getInt("bodyB"));
                def.collideConnected = v.getBoolean("collideConnected", false);
                joints.add(world.createJoint(def));
            }
        }
    }

    private Body createBody(World world, JsonValue v, Vector2 offset, float angle) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.values()[v.getInt("type", 0)];
        vec(v, "position", def.position).rotateRad(angle).add(offset);
        def.angle = f(v, "angle", 0) + angle;
        vec(v, "linearVelocity", def.linearVelocity).rotateRad(angle);
        def.angularVelocity = f(v, "angularVelocity", 0);
        def.linearDamping = f(v, "linearDamping", 0);
        def.angularDamping = f(v, "angularDamping", 0);
        def.gravityScale = f(v, "gravityScale", 1);
        def.allowSleep = v.getBoolean("allowSleep", true);
        def.awake = v.getBoolean("awake", false);
        def.fixedRotation = v.getBoolean("fixedRotation", false);
        def.bullet = v.getBoolean("bullet", false);
        def.active = v.getBoolean("active", true);
        Body body = world.createBody(def);
        for (JsonValue fv = child(v, "fixture"); fv != null; fv = fv.next) {
            FixtureDef fd = new FixtureDef();
            fd.density = f(fv, "density", 0);
            fd.friction = f(fv, "friction", 0);
            fd.restitution = f(fv, "restitution", 0);
            fd.isSensor = fv.getBoolean("sensor", false);
            fd.filter.categoryBits = (short) fv.getInt("filter-categoryBits", 1);
            fd.filter.maskBits = (short) fv.getInt("filter-maskBits", 0xFFFF);
            fd.filter.groupIndex = (short) fv.getInt("filter-groupIndex", 0);
            fd.shape = shape(fv);
            if (fd.shape != null) {
                body.createFixture(fd);
                fd.shape.dispose();
            }
        }
        if (v.has("massData-mass")) {
            MassData mass = new MassData();
            mass.mass = f(v, "massData-mass", 0);
            vec(v, "massData-center", mass.center);
            mass.I = f(v, "massData-I", 0);
            body.setMassData(mass);
        }
        return body;
    }

    private Shape shape(JsonValue fixture) {
        JsonValue v;
        if ((v = fixture.get("circle")) != null) {
            CircleShape circle = new CircleShape();
            circle.setPosition(vec(v, "center", tmp));
            circle.setRadius(f(v, "radius", 0));
            return circle;
        }
        if ((v = fixture.get("polygon")) != null) {
            PolygonShape polygon = new PolygonShape();
            polygon.set(JsonLoader.vertices(v));
            return polygon;
        }
        if ((v = fixture.get("chain")) != null) {
            float[] vertices = JsonLoader.vertices(v);
            if (vertices.length == 4) {
                EdgeShape edge = new EdgeShape();
                edge.set(vertices[0], vertices[1], vertices[2], vertices[3]);
                return edge;
            }
            ChainShape chain = new ChainShape();
            chain.createChain(vertices);
            if (v.getBoolean("hasPrevVertex", false)) chain.setPrevVertex(vec(v, "prevVertex", tmp));
            if (v.getBoolean("hasNextVertex", false)) chain.setNextVertex(vec(v, "nextVertex", tmp));
            return chain;
        }
        return null;
    }

    private JointDef jointDef(JsonValue v) {
        String type = v.getString("type", "");
        if (type.equals("revolute")) {
            RevoluteJointDef def = new RevoluteJointDef();
            anchors(v, def.localAnchorA, def.localAnchorB);
            def.referenceAngle = f(v, "refAngle", 0);
            def.enableLimit = v.getBoolean("enableLimit", false);
            def.lowerAngle = f(v, "lowerLimit", 0);
            def.upperAngle = f(v, "upperLimit", 0);
            def.enableMotor = v.getBoolean("enableMotor", false);
            def.motorSpeed = f(v, "motorSpeed", 0);
            def.maxMotorTorque = f(v, "maxMotorTorque", 0);
            return def;
        } else if (type.equals("prismatic")) {
            PrismaticJointDef def = new PrismaticJointDef();
            anchors(v, def.localAnchorA, def.localAnchorB);
            vec(v, "localAxisA", def.localAxisA).nor();
            def.referenceAngle = f(v, "refAngle", 0);
            def.enableLimit = v.getBoolean("enableLimit", false);
            def.lowerTranslation = f(v, "lowerLimit", 0);
            def.upperTranslation = f(v, "upperLimit", 0);
            def.enableMotor = v.getBoolean("enableMotor", false);
            def.motorSpeed = f(v, "motorSpeed", 0);
            def.maxMotorForce = f(v, "maxMotorForce", 0);
            return def;
        } else if (type.equals("distance")) {
            DistanceJointDef def = new DistanceJointDef();
            anchors(v, def.localAnchorA, def.localAnchorB);
            def.length = f(v, "length", 0);
            def.frequencyHz = f(v, "frequency", 0);
            def.dampingRatio = f(v, "dampingRatio", 0);
            return def;
        } else if (type.equals("rope")) {
            RopeJointDef def = new RopeJointDef();
            anchors(v, def.localAnchorA, def.localAnchorB);
            def.maxLength = f(v, "maxLength", 0);
            return def;
        } else if (type.equals("wheel")) {
            WheelJointDef def = new WheelJointDef();
            anchors(v, def.localAnchorA, def.localAnchorB);
            vec(v, "localAxisA", def.localAxisA).nor();
            def.enableMotor = v.getBoolean("enableMotor", false);
            def.motorSpeed = f(v, "motorSpeed", 0);
            def.maxMotorTorque = f(v, "maxMotorTorque", 0);
            def.frequencyHz = f(v, "springFrequency", 0);
            def.dampingRatio = f(v, "springDampingRatio", 0);
            return def;
        } else if (type.equals("weld")) {
            WeldJointDef def = new WeldJointDef();
            anchors(v, def.localAnchorA, def.localAnchorB);
            def.referenceAngle = f(v, "refAngle", 0);
            def.frequencyHz = f(v, "frequency", 0);
            def.dampingRatio = f(v, "dampingRatio", 0);
            return def;
        } else if (type.equals("friction")) {
            FrictionJointDef def = new FrictionJointDef();
            anchors(v, def.localAnchorA, def.localAnchorB);
            def.maxForce = f(v, "maxForce", 0);
            def.maxTorque = f(v, "maxTorque", 0);
            return def;
        } else if (type.equals("motor")) {
            MotorJointDef def = new MotorJointDef();
            vec(v, "anchorA", def.linearOffset);
            def.angularOffset = f(v, "refAngle", 0);
            def.maxForce = f(v, "maxForce", 0);
            def.maxTorque = f(v, "maxTorque", 0);
            def.correctionFactor = f(v, "correctionFactor", 0);
            return def;
        }
        return null;
    }

    private static void anchors(JsonValue v, Vector2 anchorA, Vector2 anchorB) {
        vec(v, "anchorA", anchorA);
        vec(v, "anchorB", anchorB);
    }

    public Array<Body> getBodies() {
        return bodies;
    }

    public Array<Joint> getJoints() {
        return joints;
    }

    public ArrayMap<Object, CustomProperties> getCustomProperties() {
        return customProperties;
    }

    @Override
    public void dispose() {
        bodies.clear();
        joints.clear();
        customProperties.clear();
    }
}
