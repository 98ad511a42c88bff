package com.jalnolia.hpwheels;

import android.content.Context;
import android.graphics.Bitmap;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivolix.loveball.ImageUtil;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes the level screenshots through Android's Bitmap. It runs on any thread (no GL calls) and
 * returns once the file is written; the bytes are PNG so the transparent background survives.
 */
public class AndImage implements ImageUtil {

	public AndImage(Context context) {
	}

	@Override
	public void saveJpg(FileHandle file, Pixmap pixmap) {
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		// The game's pixmaps are RGBA8888: four bytes a pixel, rows top first, as Bitmap wants them.
		ByteBuffer pixels = pixmap.getPixels();
		int[] colors = new int[width * height];
		for (int i = 0; i < colors.length; i++) {
			int r = pixels.get(i * 4) & 0xff;
			int g = pixels.get(i * 4 + 1) & 0xff;
			int b = pixels.get(i * 4 + 2) & 0xff;
			int a = pixels.get(i * 4 + 3) & 0xff;
			colors[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
		OutputStream out = file.write(false);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			StreamUtils.closeQuietly(out);
			bitmap.recycle();
		}
	}
}
