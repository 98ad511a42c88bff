/*
 * Central asset registry, created once by prepare. The constructor picks the image folder for the
 * platform and registers custom loaders for chapter, level, goods and UI data, and init swaps in
 * reduced texture loaders on low-end configurations. load queues atlases, UI scenes, CSV data and
 * fonts, and loadFinish fetches them into public fields once loading is done. World physics
 * settings are read synchronously from a CSV straight into Constant attributes, and goods lookups
 * map a per-category id into one shared id space.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.loader.ChapterDataLoader;
import com.brivolix.loveball.loader.CocosUILoader;
import com.brivolix.loveball.loader.GoodDataLoader;
import com.brivolix.loveball.loader.LevelDataLoader;
import com.brivolix.loveball.loader.texture.MiniTextureAtlasLoader;
import com.brivolix.loveball.loader.texture.MiniTextureLoader;
import com.brivolix.loveball.utils.CsvReader;
import com.brivolix.loveball.utils.Log;

import java.nio.charset.Charset;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;

public class Assets {
    public static String[] FONT_NAME = new String[]{"comic.fnt", "comicbd.fnt"};
    public static Assets instance;
    /**
     * Filled by loadFinish; null until then.
     */
    public TextureAtlas game, ui, animation;
    /**
     * One slot per entry of FONT_NAME, in the same order.
     */
    public BitmapFont[] fonts = new BitmapFont[FONT_NAME.length];
    public String prefix = "image/";

    private Assets() {
        // Android reads images from "image/" and every other platform from "desktop/"; all atlas
        // paths start with this prefix.
        if (Gdx.app.getType() != Application.ApplicationType.Android) {
            prefix = "desktop/";
        }

        assetManager = new AssetManager();
        //资源加载器挂载
        assetManager.setLoader(ChapterDataLoader.ChaptersData.class, new ChapterDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(LevelDataLoader.LevelsData.class, new LevelDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(CCExport.class, new CocosUILoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(GoodDataLoader.GoodsData.class, new GoodDataLoader(assetManager.getFileHandleResolver()));

        // A second manager resolves paths against local storage instead of internal assets.
        assetManagerLocal = new AssetManager(new LocalFileHandleResolver());

    }

    public static void prepare() {
        instance = new Assets();
        // init runs after the constructor so the poor flag swaps loaders before anything is
        // queued.
        instance.init();
    }

    private void init() {
        // On low-end configurations both managers load textures and atlases through the Mini
        // loaders.
        if (Configuration.poor) {
            assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver()));
            assetManagerLocal.setLoader(Texture.class, new MiniTextureLoader(assetManagerLocal.getFileHandleResolver()));
            assetManager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(assetManager.getFileHandleResolver()));
            assetManagerLocal.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(assetManagerLocal.getFileHandleResolver()));
        }
    }
    public void load() {
        //load texture atlas
        assetManager.load(prefix + "game_.atlas", TextureAtlas.class);
        assetManager.load(prefix + "ui_.atlas", TextureAtlas.class);
        assetManager.load(prefix + "animation_.atlas", TextureAtlas.class);
        loadScenes();

        // loadData also parses world_config.csv immediately, unlike the queued files.
        loadData();

        loadChaptersAtlas();

        for (int i = 0; i < fonts.length; i++) {
            assetManager.load("font/" + FONT_NAME[i], BitmapFont.class);
        }
    }

    public void loadFinish() {
        // Every get here requires the matching load to have finished; AssetManager.get throws for
        // assets not yet loaded.
        game = assetManager.get(prefix + "game_.atlas", TextureAtlas.class);
        ui = assetManager.get(prefix + "ui_.atlas", TextureAtlas.class);
        animation = assetManager.get(prefix + "animation_.atlas", TextureAtlas.class);
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = assetManager.get("font/" + FONT_NAME[i]);
        }
        levelsData = assetManager.get("data/normal_stage.csv", LevelDataLoader.LevelsData.class);
        chaptersData = assetManager.get("data/chapter.csv", ChapterDataLoader.ChaptersData.class);
        goodsData = assetManager.get("data/skin.csv", GoodDataLoader.GoodsData.class);
    }

    private void loadData() {
        loadWorldConfig();
        assetManager.load("data/chapter.csv", ChapterDataLoader.ChaptersData.class);
        assetManager.load("data/normal_stage.csv", LevelDataLoader.LevelsData.class);
        assetManager.load("data/skin.csv", GoodDataLoader.GoodsData.class);
    }

    private void loadScenes() {
        assetManager.load("ui/game.json", CCExport.class);
        assetManager.load("ui/chapter.json", CCExport.class);
        assetManager.load("ui/level.json", CCExport.class);
        assetManager.load("ui/menu.json", CCExport.class);
        assetManager.load("ui/challenge.json", CCExport.class);
        assetManager.load("ui/store.json", CCExport.class);
    }

    private void loadWorldConfig() {
        CsvReader reader = new CsvReader(Gdx.files.internal("data/world_config.csv").read(), Charset.defaultCharset());
        try {
            // The first line is skipped and the second is taken as the header row, so records
            // start on line three.
            reader.skipLine();
            reader.readHeaders();
            while (reader.readRecord()) {
                String temp = reader.get("id");
                if (temp != null && !temp.equals("")) {
                    // Rows with an empty id or an id not listed here are ignored.
                    switch (temp) {
                        case "ball":
                            parseAttribute(reader, Constant.ball);
                            break;
                        case "zombie":
                            parseAttribute(reader, Constant.zombie);
                            break;
                        case "line":
                            parseAttribute(reader, Constant.line);
                            break;
                        case "ground":
                            parseAttribute(reader, Constant.ground);
                            break;
                        case "dynamic_object":
                            parseAttribute(reader, Constant.dynamic_object);
                            break;
                        case "seesaw":
                            parseAttribute(reader, Constant.seesaw);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A read failure stops processing of the remaining rows, but values already parsed
            // stay in Constant.
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released whether or not parsing failed.
            reader.close();
        }
    }

    public GoodData getGoodData(int id, int type) {
        // Balls are offset by 100 and zombies by 1000, while type 0 uses the id as is: ball 3 maps
        // to 103 and zombie 3 to 1003.
        if (type == 1) {
            id += 100;
        } else if (type == 2) {
            id += 1000;
        }
        // Requires loadFinish to have run, since goodsData is set there.
        return goodsData.get(id);
    }

    public int getGoodsNum(int type) {
        // 0 counts pens, 1 balls and 2 zombies; any other type returns 0.
        return type == 0 ? goodsData.penNum : type == 1 ? goodsData.ballNum : type == 2 ? goodsData.zombieNum : 0;
    }

    private void parseAttribute(CsvReader reader, Constant.BaseAttribute attribute) {
        try {
            String tempStr = reader.get("density");
            // Empty cells leave the attribute's existing value, and a value that fails to parse
            // skips the remaining fields of that row: a bad density leaves restitution and
            // friction untouched.
            if (tempStr != null && !tempStr.equals("")) {
                attribute.density = Float.parseFloat(tempStr);
            }
            tempStr = reader.get("restitution");
            if (tempStr != null && !tempStr.equals("")) {
                attribute.restitution = Float.parseFloat(tempStr);
            }
            tempStr = reader.get("friction");
            if (tempStr != null && !tempStr.equals("")) {
                attribute.friction = Float.parseFloat(tempStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AssetManager assetManager;
    //assetManagerLocal从本地存储加载资源
    public AssetManager assetManagerLocal;
    public ChapterDataLoader.ChaptersData chaptersData; //章配置文件
    public LevelDataLoader.LevelsData levelsData; //关卡的配置文件
    private GoodDataLoader.GoodsData goodsData; //商城物品的配置文件

    public void loadChaptersAtlas() {
        // Guarded so a repeated call after loading does not queue the atlas again.
        if (!assetManager.isLoaded(prefix + "chapters_.atlas")) {
            assetManager.load(prefix + "chapters_.atlas", TextureAtlas.class);
        }
    }

    public void unloadChaptersAtlas() {
        if (assetManager.isLoaded(prefix + "chapters_.atlas")) {
            assetManager.unload(prefix + "chapters_.atlas");
        }
    }

    public void loadLevelAtlas(int chapter) {
        // Queues prefix plus "chapter_" plus the number, e.g. "image/chapter_2_.atlas" on Android.
        assetManager.load(prefix + "chapter_" + chapter + "_.atlas", TextureAtlas.class);
    }

    public void unloadLevelAtlas(int chapter) {
        // Unloads only when the atlas is fully loaded, so a call for a chapter never loaded does
        // nothing.
        if (assetManager.isLoaded(prefix + "chapter_" + chapter + "_.atlas")) {
            assetManager.unload(prefix + "chapter_" + chapter + "_.atlas");
        }
    }

    public static void dispose() {
        Log.log("Assets", "dispose");
    }
}
