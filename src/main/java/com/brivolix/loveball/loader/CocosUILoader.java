/*
 * Reads a CocoStudio JSON export with libGDX's Json on the async pass, ignoring fields CCExport
 * does not declare, and returns it on the sync pass. The parsed object sits in a field between the
 * two passes and is cleared when handed over.
 */
package com.brivolix.loveball.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;

/** Loads a CocoStudio UI JSON view (ui/*.json) into a {@link CCExport}; it has no dependencies. */
public class CocosUILoader extends AsynchronousAssetLoader<CCExport, CocosUILoader.Param> {
    private CCExport export;

    public CocosUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, Param parameter) {
        Json json = new Json();
        // Without this, Json throws on any key the CCExport model lacks.
        json.setIgnoreUnknownFields(true);
        export = json.fromJson(CCExport.class, file);
    }

    @Override
    public CCExport loadSync(AssetManager manager, String fileName, FileHandle file, Param parameter) {
        CCExport result = export;
        // Cleared so the loader keeps no reference to an export it has handed over.
        export = null;
        return result;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Param parameter) {
        // null tells the AssetManager there is nothing to load first.
        return null;
    }

    public static class Param extends AssetLoaderParameters<CCExport> {
    }
}
