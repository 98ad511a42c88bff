/*
 * Returns a Sprite for a level picture, preferring the file level_pic/level_pic_<id>.png in local
 * storage and otherwise falling back to the region of the same base name in the given atlas. Local
 * files are loaded on the spot, blocking, through the local AssetManager, and disposeLocalPic
 * unloads them again. A null atlas gives null straight away, even when a local file exists.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.assets.Assets;

/**
 * 支持从本地加载关卡图
 * 关卡图片命名格式为：level_pic_level,例如：level_pic_100
 */
public class LevelPicUtil {

	/**
	 * 获取关卡图，会优先取本地存在的图，找不到时取atlas中的原图，获取不到时返回null
	 * 
	 * @param levelId
	 * @param atlas
	 * @return 关卡图
	 */
	public static Sprite getLevelPic(int levelId, TextureAtlas atlas) {
		if (atlas == null) {
			return null;
		}
		Sprite region = null;
		String pngFileName = "level_pic_" + levelId;
		FileHandle pngFileHandle = Gdx.files.local("level_pic/" + pngFileName
				+ ".png");
		try {
			if (pngFileHandle.exists()) {
				boolean hasAsset = Assets.instance.assetManagerLocal.isLoaded(
						"level_pic/" + pngFileName + ".png");
				// Unloading first forces a fresh read, so a file rewritten on disk since the last
				// load is not served from the manager's cache.
				if (hasAsset) {
					Assets.instance.assetManagerLocal.unload("level_pic/"
							+ pngFileName + ".png");
				}
				Assets.instance.assetManagerLocal.load("level_pic/"
						+ pngFileName + ".png", Texture.class);
				// finishLoading blocks until the texture is ready, so get() below finds it loaded.
				Assets.instance.assetManagerLocal.finishLoading();
	
				Log.log("LevelPicUtil", "load pic "+ pngFileName);
				Texture tmpTexture = Assets.instance.assetManagerLocal.get(
						"level_pic/" + pngFileName + ".png");
				if (tmpTexture != null) {
					region = new Sprite(tmpTexture);
				}
			}
		} catch (Exception e) {
			// Any failure while loading is only printed, and the atlas fallback below still runs.
			e.printStackTrace();
		}
		if (region == null) {
			// libGDX's createSprite gives null when the atlas has no such region, so a caller can
			// get null here.
			region = atlas.createSprite(pngFileName);
		}
		return region;
	}

	/**
	 * 获取关卡atlas中的原图
	 * 
	 * @param levelId
	 * @param atlas
	 * @return 关卡图
	 */
	public static Sprite getOriginalLevelPic(int levelId, TextureAtlas atlas) {
		if (atlas == null) {
			return null;
		}
		String pngFileName = "level_pic_" + levelId;
		return atlas.createSprite(pngFileName);
	}

	/**
	 * Does nothing when the file was never loaded; once unloaded, the manager may dispose the
	 * texture, so sprites built from it by getLevelPic should no longer be drawn.
	 */
	public static void disposeLocalPic(int levelId) {
		String pngFileName = "level_pic_" + levelId;
		boolean hasAsset = Assets.instance.assetManagerLocal.isLoaded(
				"level_pic/" + pngFileName + ".png");
		if (hasAsset) {
			Assets.instance.assetManagerLocal.unload("level_pic/"
					+ pngFileName + ".png");
		}
	}
}
