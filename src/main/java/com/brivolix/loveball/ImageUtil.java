package com.brivolix.loveball;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Platform writer of level pictures.
 */
public interface ImageUtil {
    void saveJpg(FileHandle file, Pixmap pixmap);
}
