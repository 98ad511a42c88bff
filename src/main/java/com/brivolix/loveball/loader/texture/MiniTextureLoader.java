/*
 * Loads a texture at half resolution: loadAsync builds MiniTextureData and prepares it, reading
 * the file, keeping its full width and height and drawing it scaled into a pixmap half as wide and
 * high; loadSync uploads that pixmap as a Texture and applies the parameter's filter and wrap. The
 * data reports the full size and is managed, so after a context loss libGDX prepares it again from
 * the file.
 */
package com.brivolix.loveball.loader.texture;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture loader for poor devices: the image is stored at half its width and height. The texture
 * still reports the file's size, so texture coordinates, atlas regions and drawn sizes stay as they
 * are; only the detail is halved.
 */
public class MiniTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
    /**
     * Passed from loadAsync to loadSync and cleared there.
     */
    private MiniTextureData data;

    public MiniTextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // Without a parameter, format is null (prepare then takes the file's own) and mipmaps are
        // off.
        data = new MiniTextureData(file, parameter == null ? null : parameter.format, parameter != null && parameter.genMipMaps);
        data.prepare();
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        Texture texture = new Texture(data);
        // Without a parameter the texture keeps libGDX's default filter and wrap.
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        data = null;
        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        return null;
    }

    /** Reads the file and halves it each time the texture is (re)loaded. */
    static class MiniTextureData implements TextureData {
        private final FileHandle file;
        private final boolean useMipMaps;
        private Pixmap.Format format;
        /**
         * Non-null only between prepare and consumePixmap; isPrepared reads that.
         */
        private Pixmap pixmap;
        private int width, height;

        MiniTextureData(FileHandle file, Pixmap.Format format, boolean useMipMaps) {
            this.file = file;
            this.format = format;
            this.useMipMaps = useMipMaps;
        }

        @Override
        public TextureDataType getType() {
            return TextureDataType.Pixmap;
        }

        @Override
        public boolean isPrepared() {
            return pixmap != null;
        }

        @Override
        public void prepare() {
            Pixmap full = new Pixmap(file);
            width = full.getWidth();
            height = full.getHeight();
            if (format == null) {
                // A requested format is kept and reported, though the scaled pixmap is made in the
                // file's format.
                format = full.getFormat();
            }
            // Integer halving with a floor of 1: 1024x512 gives 512x256, 5 wide gives 2, and 1x1
            // stays 1x1.
            pixmap = new Pixmap(Math.max(1, width / 2), Math.max(1, height / 2), full.getFormat());
            // No blending, so source pixels, alpha included, are copied rather than mixed with the
            // empty target.
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setFilter(Pixmap.Filter.BiLinear);
            // The whole source image is drawn into the whole half-size pixmap, so it is scaled to
            // fit, with bilinear smoothing.
            pixmap.drawPixmap(full, 0, 0, width, height, 0, 0, pixmap.getWidth(), pixmap.getHeight());
            full.dispose();
        }

        @Override
        public Pixmap consumePixmap() {
            Pixmap result = pixmap;
            // Handed over once; returning true from disposePixmap lets the texture free it after
            // upload.
            pixmap = null;
            return result;
        }

        @Override
        public boolean disposePixmap() {
            return true;
        }

        @Override
        public void consumeCustomData(int target) {
            // getType reports Pixmap, so the texture uses consumePixmap and does not need this.
            throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
        }

        @Override
        public int getWidth() {
            // Full file size, so texture sizes and region coordinates match the file though the
            // pixels are half that.
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Pixmap.Format getFormat() {
            return format;
        }

        @Override
        public boolean useMipMaps() {
            return useMipMaps;
        }

        @Override
        public boolean isManaged() {
            // Managed data is reloaded after a context loss by calling prepare again, which
            // rereads the file.
            return true;
        }
    }
}
