/*
 * Asset loader that parses the chapter CSV on the async pass into a ChaptersData map and returns
 * that map on the sync pass. Each record becomes a ChapterData whose levelIds slots 1 to 10 hold
 * the level columns. A number error in one row is printed and that row dropped; any other error is
 * printed and ends parsing, keeping the rows already added.
 */
package com.brivolix.loveball.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.brivolix.loveball.utils.CsvReader;

import java.nio.charset.Charset;

/**
 * Builds the chapter table (data/chapter.csv) keyed by chapter id: line 1 is skipped, line 2 holds
 * the column names id, level1 ... level10, whose values are level ids of normal_stage.csv. A row
 * with a blank or bad id or level is skipped.
 */
public class ChapterDataLoader extends AsynchronousAssetLoader<ChapterDataLoader.ChaptersData, ChapterDataLoader.ChapterParameter> {

    /**
     * Holds the result between loadAsync and loadSync; each load replaces it.
     */
    private ChaptersData data;

    public ChapterDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ChapterParameter parameter) {
        data = new ChaptersData();

        CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());

        try {
            reader.skipLine();
            reader.readHeaders();

            while (reader.readRecord()) {
                try {
                    int id = Integer.parseInt(reader.get("id"));
                    ChapterData chapterData = new ChapterData();
                    // Slot 0 is unused so level numbers map straight to indices: getLevelId(3)
                    // reads column "level3".
                    for (int i = 1; i <= 10; i++) {
                        chapterData.levelIds[i] = Integer.parseInt(reader.get("level" + i));
                    }
                    // Put only after all ten levels parse, so a row failing partway adds nothing;
                    // a repeated id overwrites the earlier row.
                    data.put(id, chapterData);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader whether parsing finished or threw.
            reader.close();
        }
    }

    @Override
    public ChaptersData loadSync(AssetManager manager, String fileName, FileHandle file, ChapterParameter parameter) {
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ChapterParameter parameter) {
        return null;
    }

    static public class ChaptersData extends ArrayMap<Integer, ChapterData> {
    }

    static public class ChapterData {
        /** Index 1..10: the level id of each level of the chapter. */
        final int[] levelIds = new int[11];

        public int getLevelId(int level) {
            // level must be 0 to 10 or the array access throws; 0 returns 0, as that slot is never
            // filled.
            return levelIds[level];
        }
    }

    static public class ChapterParameter extends AssetLoaderParameters<ChaptersData> {
    }
}
