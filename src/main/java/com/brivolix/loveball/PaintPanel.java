/*
 * Turns finger positions into drawn lines. start() opens a stroke when the game is ready or
 * running and the pen can write. painting() appends world points at least MIN_STEP apart, and
 * end() closes the stroke. When the stroke has two or more points, end() builds a dynamic Box2D
 * body from it and calls gamePanel.start(). Each new segment is shortened to the ink the pen
 * grants, and it is rejected if any sampled point along it lies inside a body. Finished lines keep
 * their body-local points, so draw() renders them in the body's current pose.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.attributes.LineAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.Hint;
import com.brivolix.loveball.objects.Pen;

/**
 * Turns the player's strokes into line bodies: touches come in stage coordinates, points go in
 * world units, none inside a body, each piece paid for with the pen's ink. A finished stroke
 * becomes a dynamic body of thin boxes joined by circles, and the first one starts the world.
 */
public class PaintPanel {

    /**
     * WIDTH is the line thickness in world units, MIN_STEP the shortest segment accepted, and
     * TEST_STEP the spacing of the overlap samples.
     */
    static final float WIDTH = 0.1f, MIN_STEP = 0.1f, TEST_STEP = 0.05f;

    GamePanel gamePanel;
    public Hint hint = new Hint();
    public Pen pen = new Pen(GameInfo.levelData);
    boolean painting;
    /**
     * Stroke in progress as flat x,y pairs in world coordinates.
     */
    FloatArray points = new FloatArray();
    /** Drawn lines and their points in body coordinates. */
    ArrayMap<Body, FloatArray> lines = new ArrayMap<>();
    TextureRegion region;
    Vector2 tmp = new Vector2();

    public PaintPanel(GamePanel gamePanel) {
        this.gamePanel = gamePanel;
        // Line texture taken from the good stored at index 0 of the settings.
        region = Assets.instance.game.findRegion(
                Assets.instance.getGoodData(Configuration.settingData.getGoodId(0), 0).getResources());
    }

    private Vector2 toWorld(float x, float y) {
        OrthographicCamera camera = gamePanel.getCamera();
        // Scales stage units by 0.0125 and zooms about the camera centre; if viewportWidth is 6
        // (480 x 0.0125), stage x 240 maps to the camera's x. The shared tmp is returned, so the
        // next call overwrites it.
        return tmp.set(camera.position.x + (x * 0.0125f - camera.viewportWidth / 2) * camera.zoom,
                camera.position.y + (y * 0.0125f - camera.viewportHeight / 2) * camera.zoom);
    }

    public void start(float x, float y) {
        GamePanel.GameState state = gamePanel.getState();
        if ((state != GamePanel.GameState.ready && state != GamePanel.GameState.gaming) || !pen.canWrite()) {
            return;
        }
        painting = true;
        // Drawing counts as activity, so the idle timer restarts.
        GamePanel.GameTime.unActiveTime = 0;
        points.clear();
        painting(x, y);
    }

    public void painting(float x, float y) {
        if (!painting) {
            return;
        }
        Vector2 p = toWorld(x, y);
        if (points.size == 0) {
            // A first point inside a body is skipped, but the stroke stays open, so a later move
            // outside sets the first point.
            if (!gamePanel.isInBodies(p.x, p.y)) {
                points.add(p.x, p.y);
            }
        } else {
            float lastX = points.get(points.size - 2), lastY = points.get(points.size - 1);
            float length = p.dst(lastX, lastY);
            // Short moves are dropped without moving the last point, so the distance keeps growing
            // until it reaches 0.1.
            if (length < MIN_STEP || crossesBodies(lastX, lastY, p.x, p.y, length)) {
                return;
            }
            float allowed = pen.write(length);
            if (allowed <= 0) {
                return;
            }
            // Shortens the segment to the ink granted: length 0.4 with 0.1 allowed puts the point
            // a quarter of the way along.
            p.sub(lastX, lastY).scl(allowed / length).add(lastX, lastY);
            points.add(p.x, p.y);
        }
        // The magnifier is told the finger position even when the point was not added.
        gamePanel.updateWorldPosition(p);
    }

    private boolean crossesBodies(float x1, float y1, float x2, float y2, float length) {
        // n is floor(length/0.05)+1 samples at t = i/n, from i = 1, so the end is tested but the
        // accepted start is not. Length 0.12 gives n = 3, testing t = 1/3, 2/3 and 1.
        int n = (int) (length / TEST_STEP) + 1;
        for (int i = 1; i <= n; i++) {
            float t = (float) i / n;
            if (gamePanel.isInBodies(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t)) {
                return true;
            }
        }
        return false;
    }

    public void end(float x, float y) {
        if (!painting) {
            return;
        }
        // The lift position is added first, subject to the same checks.
        painting(x, y);
        painting = false;
        // Four floats make two points, the minimum for one segment; a single tap makes no body.
        if (points.size >= 4) {
            createLine();
            pen.endWrite();
            gamePanel.start();
        }
        points.clear();
        // These run whether or not a line was created.
        gamePanel.paintEnd();
        gamePanel.updateUI();
    }

    private void createLine() {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        // The body origin is the first point, and all fixtures are placed relative to it.
        def.position.set(points.get(0), points.get(1));
        Body body = gamePanel.createBody(def);
        FloatArray local = new FloatArray(points.size);
        for (int i = 0; i < points.size; i += 2) {
            local.add(points.get(i) - def.position.x, points.get(i + 1) - def.position.y);
        }
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = Constant.line.density;
        fixtureDef.friction = Constant.line.friction;
        fixtureDef.restitution = Constant.line.restitution;
        fixtureDef.filter.set(LineAttribute.filter);
        PolygonShape box = new PolygonShape();
        CircleShape joint = new CircleShape();
        joint.setRadius(WIDTH / 2);
        // A circle sits at every point, and a box joins each pair of consecutive points. Each box
        // is centred on its segment's midpoint with half-length hypot/2, rotated by atan2, and the
        // circles round off the joints.
        for (int i = 0; i < local.size; i += 2) {
            joint.setPosition(tmp.set(local.get(i), local.get(i + 1)));
            fixtureDef.shape = joint;
            body.createFixture(fixtureDef);
            if (i + 3 < local.size) {
                float dx = local.get(i + 2) - local.get(i), dy = local.get(i + 3) - local.get(i + 1);
                box.setAsBox((float) Math.hypot(dx, dy) / 2, WIDTH / 2,
                        tmp.set(local.get(i) + dx / 2, local.get(i + 1) + dy / 2), (float) Math.atan2(dy, dx));
                fixtureDef.shape = box;
                body.createFixture(fixtureDef);
            }
        }
        // Box2D copies shape data into each fixture, so the shapes can be disposed once all
        // fixtures exist.
        box.dispose();
        joint.dispose();
        // Kept both for drawing and for clearLines.
        lines.put(body, local);
    }

    /** The round ended: the stroke in progress is dropped. */
    public void end() {
        painting = false;
        points.clear();
    }

    public void clearLines() {
        for (Body body : lines.keys()) {
            gamePanel.destroyBody(body);
        }
        lines.clear();
    }

    /** Forgets a line body that the game panel is removing. */
    public void removeObject(Body body) {
        lines.removeKey(body);
    }

    public void draw(Batch batch) {
        for (int i = 0; i < lines.size; i++) {
            Body body = lines.getKeyAt(i);
            drawLine(batch, lines.getValueAt(i), body.getPosition().x, body.getPosition().y, body.getAngle());
        }
        // The open stroke is already in world coordinates, so it is drawn with no offset or
        // rotation.
        drawLine(batch, points, 0, 0, 0);
        hint.draw(batch, region, WIDTH);
    }

    private void drawLine(Batch batch, FloatArray v, float x, float y, float angle) {
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        // Converts radians to degrees, as Batch.draw expects.
        float degrees = angle * 57.29578f;
        for (int i = 0; i + 3 < v.size; i += 2) {
            // Rotates the local point by the body angle, then adds the body position.
            float x1 = x + v.get(i) * cos - v.get(i + 1) * sin, y1 = y + v.get(i) * sin + v.get(i + 1) * cos;
            float dx = v.get(i + 2) - v.get(i), dy = v.get(i + 3) - v.get(i + 1);
            // Each piece is drawn from its start with its origin at the left middle, so it rotates
            // about the point. The width is the segment length plus WIDTH/2, so it overlaps the
            // next joint.
            batch.draw(region, x1, y1 - WIDTH / 2, 0, WIDTH / 2, (float) Math.hypot(dx, dy) + WIDTH / 2, WIDTH,
                    1, 1, degrees + (float) Math.toDegrees(Math.atan2(dy, dx)));
        }
    }
}
