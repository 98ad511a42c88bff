package com.jalnolia.hpwheels;

import android.content.Context;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivolix.loveball.ImageUtil;

/**
 * Writes the level screenshots. It runs on any thread (no GL calls) and returns once the file is
 * written; the bytes are PNG so the transparent background survives.
 */
public class AndImage implements ImageUtil {

	public AndImage(Context context) {
	}

	@Override
	public void saveJpg(FileHandle file, Pixmap pixmap) {
		PixmapIO.writePNG(file, pixmap);
	}
}
