/*
 * Turns the static bodies of a level into one ground image. addImage gives each fixture ground
 * friction and filter data, converts its shape to a world-space vertex ring, and merges
 * overlapping rings, first within the body and then with every ring already in vertexes. end
 * triangulates each ring into a PolygonRegion over a white texture region. draw paints those
 * regions in one tint, a small dot at every vertex and a black outline around every ring. end has
 * to run after the last addImage and before drawing, because draw paints only regions that end has
 * built.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.attributes.StaticObjectAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.MathUtil;
import com.brivolix.loveball.utils.MergePolygon;

import java.util.ArrayList;

public class StaticScene extends BaseObject {
    Array<StaticObject> objects = new Array<StaticObject>();
    /**
     * World-space outlines, each a flat x,y array; the delayed-removal type lets a merge drop
     * entries while the array is being scanned.
     */
    DelayedRemovalArray<float[]> vertexes = new DelayedRemovalArray<float[]>();
    Array<PolygonRegion> regions = new Array<PolygonRegion>();

    /**
     * Fill tint for the ground regions, given as RGB bytes scaled to the 0..1 range.
     */
    Color color = new Color(0x34 / 255f, 0x86 / 255f, 0x92 / 255f, 1);

    /**
     * Scratch vector reused for every vertex read from a shape, so no vector is allocated per
     * vertex.
     */
    Vector2 tmpVector = new Vector2();

    TextureRegion circleRegion = Assets.instance.game.findRegion("circle_black");
    TextureRegion baseRegion = Assets.instance.ui.findRegion("white");

    public StaticScene(GamePanel gamePanel) {
        super(gamePanel);
    }

    /**
     * Rings of this body collect in tempArray first so they can merge with each other; only then
     * are they appended to vertexes and merged with rings from earlier bodies. Example: two
     * overlapping boxes of one body become one ring, and that ring then joins a third ring already
     * in vertexes if the two overlap.
     */
    public void addImage(Body body) {
        Array<Fixture> fixtures = body.getFixtureList();
        Vector2 position = body.getPosition();
        float angle = body.getAngle();

        DelayedRemovalArray<float[]> tempArray = new DelayedRemovalArray<float[]>();

        for (int i = 0; i < fixtures.size; i++) {
            Fixture fixture = fixtures.get(i);
            initGround(fixture);
            Shape shape = fixture.getShape();

            float[] tmpVertexes = getVertexesFromShape(shape, position, angle);
            // A shape other than polygon, circle or chain yields null, and returning here leaves
            // every ring of this body out of vertexes and skips initGround for the fixtures after
            // it.
            if (tmpVertexes == null) {
                return;
            }

            // The new ring merges into the first ring it overlaps; the union may now touch other
            // rings, which checkPolygonOverlapping resolves.
            if (tempArray.size != 0) {
                boolean overlapping = false;
                // Between begin and end the removal is only recorded, so index j stays valid while
                // the union is appended; end then drops the old ring.
                tempArray.begin();
                for (int j = 0; j < tempArray.size; j++) {
                    float[] tempVertex = tempArray.get(j);
                    if (!MathUtil.checkOverlapping(tempVertex, tmpVertexes)) {
                        continue;
                    } else {
                        overlapping = true;
                        tempArray.removeValue(tempVertex, true);
                        //合併兩個image
                        ArrayList<double[]> result = MergePolygon.mergePolygonPoints(tempVertex, tmpVertexes);
                        tempVertex = new float[result.size() * 2];
                        for (int k = 0; k < result.size(); k++) {
                            tempVertex[k * 2] = (float) (result.get(k)[0]);
                            tempVertex[k * 2 + 1] = (float) (result.get(k)[1]);
                        }

                        tempArray.add(tempVertex);
                        break;
                    }
                }
                tempArray.end();

                if (!overlapping) {
                    tempArray.add(tmpVertexes);
                } else {
                    checkPolygonOverlapping(tempArray);
                }
            } else {
                tempArray.add(tmpVertexes);
            }
        }

        // Each ring is merged into the scene set as soon as it is added, so vertexes holds no
        // overlapping pair after each step.
        for (int i = 0; i < tempArray.size; i++) {
            vertexes.add(tempArray.get(i));
            checkPolygonOverlapping(vertexes);
        }
    }

    private void initGround(Fixture fixture) {
        fixture.setFriction(Constant.ground.friction);
        fixture.setFilterData(StaticObjectAttribute.filter);
    }

    /**
     * Returns the fixture outline in world coordinates as x,y pairs, or null for other shape
     * types. Polygon and chain vertices are put in polar form (length and MathUtil.getAngle),
     * turned by the body angle, and offset by the body position.
     */
    private float[] getVertexesFromShape(Shape shape, Vector2 position, float angle) {
        float[] vertexes = null;
        if (shape instanceof PolygonShape) {
            int size = ((PolygonShape) shape).getVertexCount();
            vertexes = new float[size * 2];
            for (int i = 0; i < size; i++) {
                ((PolygonShape) shape).getVertex(i, tmpVector);
                float length = tmpVector.len();
                float localAngle = (float) MathUtil.getAngle(0, 0, tmpVector.x, tmpVector.y);
                vertexes[i * 2] = (float) (position.x + Math.cos(localAngle + angle) * length);
                vertexes[i * 2 + 1] = (float) (position.y + Math.sin(localAngle + angle) * length);
            }

            ChainShape chainShape = new ChainShape();
            chainShape.createLoop(vertexes);
            chainShape.dispose();
        } else if (shape instanceof CircleShape) {
            float radius = shape.getRadius();
            // The point count grows with the radius but never drops below 20: radius 0.2 gives 10,
            // which is raised to 20, and radius 1 gives 50.
            int size = MathUtils.clamp((int) (50 * radius), 20, Integer.MAX_VALUE);
            vertexes = new float[size * 2];
            float perOffset = 360f / size;

            for (int i = 0; i < size; i++) {
                // Converts the degree step to radians; the ring starts straight below the centre
                // (sin 0, -cos 0) and moves toward +x.
                double tempAngle = 0.017453292519943295 * i * perOffset;
                vertexes[i * 2] = position.x + (float) Math.sin(tempAngle) * radius;
                vertexes[i * 2 + 1] = position.y - (float) Math.cos(tempAngle) * radius;
            }
        } else if (shape instanceof ChainShape) {
            int size = ((ChainShape) shape).getVertexCount();
            vertexes = new float[size * 2];
            for (int i = 0; i < size; i++) {
                ((ChainShape) shape).getVertex(i, tmpVector);
                float length = tmpVector.len();
                float localAngle = (float) MathUtil.getAngle(0, 0, tmpVector.x, tmpVector.y);
                vertexes[i * 2] = (float) (position.x + Math.cos(localAngle + angle) * length);
                vertexes[i * 2 + 1] = (float) (position.y + Math.sin(localAngle + angle) * length);
            }
        }
        return vertexes;
    }

    /**
     * Replaces the first overlapping pair it finds with their union and then calls itself again,
     * stopping once no pair overlaps. Each merge removes one entry, so there are at most size
     * minus one nested calls.
     */
    private void checkPolygonOverlapping(DelayedRemovalArray<float[]> vertexesCheck) {
        boolean merged = false;
        // Removals wait until end, so i and j keep pointing at the same arrays while the union is
        // appended; the merged flag then breaks out of both loops.
        vertexesCheck.begin();
        for (int i = 0; i < vertexesCheck.size; i++) {
            if (merged) {
                break;
            }

            float[] vertices1 = vertexesCheck.get(i);
            for (int j = i + 1; j < vertexesCheck.size; j++) {
                if (merged) {
                    break;
                }

                float[] vertices2 = vertexesCheck.get(j);
                if (!MathUtil.checkOverlapping(vertices1, vertices2)) {
                    continue;
                } else {
                    merged = true;
                    vertexesCheck.removeValue(vertices1, true);
                    vertexesCheck.removeValue(vertices2, true);

                    //合併兩個image
                    ArrayList<double[]> result = MergePolygon.mergePolygonPoints(vertices1, vertices2);
                    float[] tempVertex = new float[result.size() * 2];
                    for (int k = 0; k < result.size(); k++) {
                        tempVertex[k * 2] = (float) (result.get(k)[0]);
                        tempVertex[k * 2 + 1] = (float) (result.get(k)[1]);
                    }
                    vertexesCheck.add(tempVertex);
                    break;
                }
            }
        }
        vertexesCheck.end();

        if (merged) {
            checkPolygonOverlapping(vertexesCheck);
        }

    }

    /**
     * Builds one PolygonRegion per ring in vertexes, using the triangles from
     * MathUtil.computeTriangles. Each call appends a region for every ring currently in vertexes,
     * so regions made by earlier calls remain in the list as well.
     */
    public void end() {
        for (int i = 0; i < vertexes.size; i++) {
            float[] tempVertexes = vertexes.get(i);
            PolygonRegion polygonRegion = new PolygonRegion(baseRegion, tempVertexes, MathUtil.computeTriangles(tempVertexes).toArray());

            float[] textureCoords = polygonRegion.getTextureCoords();

            // keep texture coordinates slightly inside the base region
            float u = baseRegion.getU();
            float v = baseRegion.getV();
            float u2 = baseRegion.getU2();
            float v2 = baseRegion.getV2();
            for (int j = 0; j < textureCoords.length; j = j + 2) {
                textureCoords[j] = MathUtils.clamp(textureCoords[j], u + 0.001f, u2 - 0.001f);
                textureCoords[j + 1] = MathUtils.clamp(textureCoords[j + 1], v + 0.001f, v2 - 0.001f);
            }

            regions.add(polygonRegion);
        }
    }

    /**
     * The regions are drawn at 0,0 because their vertices already hold world positions.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The batch colour is copied so it can be restored after tinting, which leaves later draws
        // untinted.
        Color oldColor = batch.getColor().cpy();

        batch.setColor(color);

        // The cast requires a PolygonSpriteBatch; any other batch throws ClassCastException here.
        for (int i = 0; i < regions.size; i++) {
            ((PolygonSpriteBatch) batch).draw(regions.get(i), 0, 0);
        }

        for (int i = 0; i < vertexes.size; i++) {
            float[] temp = vertexes.get(i);
            if (temp != null && temp.length >= 6) {
                for (int j = 0; j < temp.length / 2; j++) {
                    float x = temp[j * 2];
                    float y = temp[j * 2 + 1];

                    // The 10x10 dot has its origin at its centre (5,5) and is scaled by 0.0025, so
                    // it is 0.025 units wide and centred on the vertex.
                    batch.draw(circleRegion, x - 5, y - 5, 5, 5, 10, 10, 0.0025f, 0.0025f, 0);
                }
            }
        }

        batch.setColor(oldColor);

        renderOutline(batch);
    }

    /**
     * Draws a black edge 0.035 wide along every ring with at least three points, including the
     * closing edge from the last point back to the first.
     */
    private void renderOutline(Batch batch) {
        if (vertexes.size > 0) {
            // The batch is ended so ShapeRenderer can draw, and it is begun again at the end so
            // the caller still gets an active batch.
            batch.end();

            ShapeRenderer renderer = HelloZombieGame.getShapeRenderer();
            // Uses the batch projection so the lines sit on the world-space fill; it is set
            // before begin, which is when the renderer takes it up.
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(Color.BLACK);

            for (int i = 0; i < vertexes.size; i++) {
                float[] temp = vertexes.get(i);
                if (temp != null && temp.length >= 6) {
                    // For the last pair, j equals length minus 2 and the end point stays at
                    // temp[0], temp[1]. A triangle of six floats therefore draws j = 0, 2 and 4,
                    // and the last edge closes the ring.
                    for (int j = 0; j <= temp.length - 2; j += 2) {
                        float x1 = temp[j];
                        float y1 = temp[j + 1];
                        float x2 = temp[0];
                        float y2 = temp[1];
                        if (j != temp.length - 2) {
                            x2 = temp[j + 2];
                            y2 = temp[j + 3];
                        }

                        renderer.rectLine(x1, y1, x2, y2, 0.035f);
                    }
                }
            }

            renderer.end();

            batch.begin();
        }
    }
}
