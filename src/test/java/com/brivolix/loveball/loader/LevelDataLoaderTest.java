/*
 * Tests how LevelDataLoader reads the ink columns of the level table. It writes a one-level CSV
 * file and runs the loader's async and sync steps on it, then reads the level by id. An ink value
 * of #N/A reads as Integer.MAX_VALUE, and so does the empty initial column here.
 */
package com.brivolix.loveball.loader;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.brivolix.loveball.assets.LevelData;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The level table's ink columns. */
public class LevelDataLoaderTest {

    @Test
    public void notAvailableInkMeansUnlimitedInkAndStartingInk() throws IOException {
        File csv = File.createTempFile("levels", ".csv");
        csv.deleteOnExit();
        FileWriter writer = new FileWriter(csv);
        // The first line is a title and the second the header; level 7 has #N/A total ink, a
        // 3-star limit of 350 and an empty initial ink.
        writer.write("Levels\nid,inkall,ink3,initial,magnifier1,magnifier2,magnifier3,magnifier4\n"
                + "7,#N/A,350,,1,1,1,1\n");
        writer.close();

        LevelDataLoader loader = new LevelDataLoader(new AbsoluteFileHandleResolver());
        // The async step runs before the sync step, which returns the levels by id; no asset
        // manager is passed.
        loader.loadAsync(null, csv.getPath(), new FileHandle(csv), null);
        LevelData level = loader.loadSync(null, csv.getPath(), new FileHandle(csv), null).get(7);
        assertEquals(Integer.MAX_VALUE, level.getInkAll());
        assertEquals(Integer.MAX_VALUE, level.getInkInitial());
        assertEquals(350, level.getInk3());
    }
}
