/*
 * Draws a rectangular danger zone over a Box2D polygon body and explodes any ball that touches it.
 * The constructor reads the body's angle and position once. init then derives the zone's pixel
 * width and height from the polygon vertices and prepares a tiled texture: whole copies of one
 * region stacked upward plus a clipped piece for the remainder. draw renders those tiles and a
 * nine-patch border at 0.0125 world units per pixel, turned by the stored angle. Position and
 * rotation are not refreshed after construction.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.assets.Assets;

public class AreaDanger extends BaseObject {

    float width;
    float height;
    /**
     * Polygon vertices flattened as x,y pairs in body-local coordinates.
     */
    float[] vertexes;
    Vector2 tmpVector = new Vector2();
    Vector2 position = new Vector2();
    float rotation;

    float originX, originY;

    TextureRegion borderRegion;
    NinePatch ninePatch;
    float borderWidth, borderHeight;
    float scale;

    float clipHeight;
    float regionHeight, regionWidth;
    int regionSize;
    TextureRegion regionOrigin, clipRegion;

    public AreaDanger(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;

        // Radians to degrees, for example PI/2 becomes 90.
        rotation = body.getAngle() / MathUtils.PI * 180f;
        position.set(body.getPosition());

        borderRegion = new TextureRegion(Assets.instance.game.findRegion("area_danger_border"));
        ninePatch = new NinePatch(borderRegion, 10, 10, 10, 10);
        // 0.00625 is half the 0.0125 tile scale: the border is built at about twice the zone size,
        // so (2w+3)*0.00625 = w*0.0125 + 0.01875 lands just outside the zone.
        scale = 0.00625f;

        init(body);
        initListener();
    }

    private void initListener() {
        // A contact with a body whose scene name starts with "ball" makes that ball explode; other
        // bodies are ignored.
        WorldContactHandler.setListener(body, new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean isA) {
                super.beginContact(contact, fixtureA, fixtureB, isA);
                Body tmpBody;
                if (isA) {
                    tmpBody = fixtureB.getBody();
                } else {
                    tmpBody = fixtureA.getBody();
                }
                String name = gamePanel.getScene().getName(tmpBody);
                if (name != null && name.startsWith("ball")) {
                    ((Ball) tmpBody.getUserData()).bomb(false, null);
                }
            }
        });
    }

    private void init(Body body) {

        // Only the first fixture is read, and it must be a PolygonShape or the cast throws.
        PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
        final int count = shape.getVertexCount();
        vertexes = new float[count * 2];

        for (int i = 0; i < count; i++) {
            shape.getVertex(i, tmpVector);
            vertexes[i * 2] = tmpVector.x;
            vertexes[i * 2 + 1] = tmpVector.y;
        }

        // Converts vertex spans to pixels: if vertex 0 has x 1.0 and vertex 2 has x -1.0, the
        // width is 2.0/0.0125 = 160.
        width = (vertexes[0] - vertexes[4]) / 0.0125f;
        height = (vertexes[3] - vertexes[1]) / 0.0125f;

        originX = width / 2;
        originY = height / 2;

        borderWidth = width * 2 + 3;
        borderHeight = height * 2;

        regionOrigin = new TextureRegion(Assets.instance.game.findRegion("area_danger"));
        regionHeight = regionOrigin.getRegionHeight();
        regionWidth = regionOrigin.getRegionWidth();
        float u2, v2, u, v;
        u2 = regionOrigin.getU2();
        v2 = regionOrigin.getV2();
        u = regionOrigin.getU();
        v = regionOrigin.getV();
        // When the zone is narrower than the texture, U2 is pulled in to sample only the left
        // part; a 50 px zone on a 100 px region keeps half the U range.
        if (width < regionWidth) {
            u2 = u + (u2 - u) * (width / regionWidth);
            regionOrigin.setRegion(u, v, u2, v2);
        }
        regionWidth = regionOrigin.getRegionWidth();

        // Vertical tiling: a height of 250 with 100 px tiles gives 2 whole tiles and a 50 px
        // clipped piece.
        regionSize = (int) (height / regionHeight);
        clipHeight = height - (regionSize) * regionHeight;
        // Moves v toward v2 so clipRegion covers only the clipHeight/regionHeight fraction of the
        // region nearest v2.
        v = v2 - (v2 - v) * (clipHeight / regionHeight);
        clipRegion = new TextureRegion(regionOrigin);
        clipRegion.setRegion(u, v, u2, v2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        TextureRegion region;
        float width, height;
        float originX, originY;
        float x, y;
        for (int i = 0; i < regionSize; i++) {

            region = regionOrigin;

            x = position.x - this.originX;
            y = position.y - this.originY;

            width = regionWidth;
            height = regionHeight;
            originX = this.originX;
            originY = this.originY;

            // Each tile is raised by i tile heights, converted to world units.
            batch.draw(region, x, y + i * height * 0.0125f, originX, originY, width, height, 0.0125f,
                    0.0125f, rotation);
        }

        region = clipRegion;
        width = regionWidth;
        height = clipHeight;
        originX = this.originX;
        originY = this.originY;

        x = position.x - this.originX;
        y = position.y - this.originY;

        // The clipped piece sits directly above the regionSize whole tiles.
        batch.draw(region, x, y + regionHeight * 0.0125f * regionSize, originX, originY, width, height, 0.0125f,
                0.0125f, rotation);


        // The border is centred on the body position and turned by the same angle as the tiles.
        ninePatch.draw(batch, position.x - borderWidth / 2, position.y - borderHeight / 2, borderWidth / 2, borderHeight / 2,
                borderWidth, borderHeight, scale, scale, rotation);
    }
}
