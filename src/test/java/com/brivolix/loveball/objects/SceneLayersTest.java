package com.brivolix.loveball.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.HelloZombieGame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scene's layers, built from the test level 900: a pot image listed before a spider web, and a
 * dynamic body with no image.
 */
public class SceneLayersTest {

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    @Test
    public void potSpiderWebUnpicturedBoxAndStaticTintKeepTheirLayers() {
        final Color afterStatic = new Color();
        final Object[] layers = GameHarness.call(() -> {
            GameInfo.normal(0);
            GameInfo.chapter = 1;
            GameInfo.id = 2;
            GameInfo.start();
            GameInfo.levelFileName = 900;
            GamePanel panel = new GamePanel(6, 10, null);
            Scene scene = panel.getScene();
            Batch batch = HelloZombieGame.getBatch();
            batch.setProjectionMatrix(panel.getCamera().combined);
            batch.begin();
            batch.setColor(Color.WHITE);
            scene.staticScene.draw(batch, 1);
            afterStatic.set(batch.getColor());
            scene.draw(batch, 1);
            batch.end();
            Object[] result = {scene.images.size, scene.imagesFrontStatic.size,
                    scene.imagesFrontStatic.size == 0 ? null : scene.imagesFrontStatic.first().getData().getFilename(),
                    scene.imagesFrontDynamic.contains(null, true)};
            panel.dispose();
            return result;
        });
        // The pot becomes an animation and the web after it still moves to the front.
        assertEquals(0, layers[0]);
        assertEquals(1, layers[1]);
        assertEquals("spiderWeb", layers[2]);
        assertFalse((Boolean) layers[3]);
        // The static scenery's tint does not stay on the batch.
        assertEquals(Color.WHITE, afterStatic);
    }
}
