package org.freyja.libgdx.cocostudio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.assets.Assets;

import java.util.Collections;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;
import org.junit.Test;

public class CocoStudioUIEditorTest {
    private static final String VIEW = "{'widgetTree':{'classname':'Panel','options':{'name':'root','width':480,'height':800},'children':["
            + "{'classname':'Panel','options':{'name':'box','x':100,'y':200,'width':200,'height':100},'children':["
            + "{'classname':'ImageView','options':{'name':'pic','x':50,'y':40,'width':20,'height':10,'rotation':30,'fileNameData':{'path':'ui/star_2.png'}}},"
            + "{'classname':'ImageView','options':{'name':'missing','fileNameData':{'path':'ui/nothing.png'}}},"
            + "{'classname':'Label','options':{'name':'text','text':'hi','touchAble':true,'fontSize':30}},"
            + "{'classname':'Button','options':{'name':'btn','text':'GO','ZOrder':-1,'normalData':{'path':'ui/star_2.png'}}}]}]}}";

    @Test
    public void convertsViewsByTheCocoStudioRules() throws Exception {
        GameHarness.start();
        assertNotNull(Assets.instance.assetManager.get("ui/menu.json", CCExport.class).widgetTree);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
                TextureAtlas atlas = new TextureAtlas();
                Texture texture = new Texture(pixmap);
                TextureRegion white = atlas.addRegion("white", texture, 0, 0, 4, 4);
                TextureAtlas.AtlasRegion star = atlas.addRegion("star", texture, 4, 4, 4, 4);
                star.index = 2;
                CocoStudioUIEditor editor = new CocoStudioUIEditor(Collections.singleton(atlas),
                        new BitmapFont[]{new BitmapFont()}, new String[]{"comic.fnt"});
                Json json = new Json();
                json.setIgnoreUnknownFields(true);
                Group root = editor.createGroup(json.fromJson(CCExport.class, VIEW.replace('\'', '"')));

                Group box = root.findActor("box");
                assertEquals(100, box.getX(), 0);
                assertEquals(Touchable.childrenOnly, box.getTouchable());
                Image pic = box.findActor("pic");
                assertEquals(40, pic.getX(), 0);
                assertEquals(35, pic.getY(), 0);
                assertEquals(10, pic.getOriginX(), 0);
                assertEquals(-30, pic.getRotation(), 0);
                assertSame(star, ((TextureRegionDrawable) pic.getDrawable()).getRegion());
                Image missing = box.findActor("missing");
                assertSame(white, ((TextureRegionDrawable) missing.getDrawable()).getRegion());
                assertEquals(-2, missing.getX(), 0);
                assertEquals(Touchable.disabled, missing.getTouchable());
                Label text = box.findActor("text");
                assertEquals(Label.class, text.getClass());
                assertEquals(Touchable.enabled, text.getTouchable());
                assertEquals(2, text.getFontScaleX(), 0);
                Group btn = (Group) box.getChildren().first();
                assertEquals("btn", btn.getName());
                assertEquals(Touchable.enabled, btn.getTouchable());
                assertEquals("GO", ((Label) btn.getChildren().get(1)).getText().toString());
            }
        });
    }
}
