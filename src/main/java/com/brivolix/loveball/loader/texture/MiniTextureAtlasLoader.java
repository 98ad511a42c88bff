/*
 * Loads a texture atlas in one synchronous step: the atlas file is parsed into page and region
 * data, each page gets a texture built from MiniTextureData instead of through the AssetManager,
 * and the atlas is built from that data. Since no textures are loaded as dependencies, the atlas
 * alone holds them.
 */
package com.brivolix.loveball.loader.texture;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Atlas loader for poor devices: its pages are half-size textures (see {@link MiniTextureLoader}),
 * owned and disposed by the atlas. The regions keep the coordinates of the atlas file.
 */
public class MiniTextureAtlasLoader extends SynchronousAssetLoader<TextureAtlas, TextureAtlasLoader.TextureAtlasParameter> {

    public MiniTextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public TextureAtlas load(AssetManager manager, String fileName, FileHandle file, TextureAtlasLoader.TextureAtlasParameter parameter) {
        // Page images are found relative to the atlas file's folder; flip is false when no
        // parameter is given.
        TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(file, file.parent(), parameter != null && parameter.flip);
        for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
            // Format and mipmap flag come from the atlas file. Setting page.texture before new
            // TextureAtlas(data) makes the atlas use these textures rather than load the pages
            // itself.
            page.texture = new Texture(new MiniTextureLoader.MiniTextureData(page.textureFile, page.format, page.useMipMaps));
        }
        return new TextureAtlas(data);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureAtlasLoader.TextureAtlasParameter parameter) {
        return null;
    }
}
