/*
 * Loads a goods CSV table into a GoodsData map keyed by id for the libGDX AssetManager. loadAsync
 * reads and parses every row on the loader thread and keeps the result in the data field. loadSync
 * then hands that same object back. Each row goes through parse, which fills defaults for blank
 * columns and drops rows that fail. Per-type counters on GoodsData tally the kept rows, and
 * because the map lives in one field, loadAsync must run before loadSync for the same file.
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
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.utils.CsvReader;

import java.nio.charset.Charset;

public class GoodDataLoader extends AsynchronousAssetLoader<GoodDataLoader.GoodsData, GoodDataLoader.GoodsParameter> {

    /**
     * Built by loadAsync and returned as-is by loadSync; each loadAsync call replaces it with a
     * fresh map.
     */
    private GoodsData data;

    public GoodDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, GoodsParameter parameter) {
        data = new GoodsData();

        CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());

        try {
            // One line is discarded before the header row, so headers come from the second line of
            // the file and records start on the third.
            reader.skipLine();
            reader.readHeaders();

            while (reader.readRecord()) {
                GoodData goodData = parse(reader);
                if (goodData != null) {
                    // Counters below rise once per parsed row, after the row is stored under its
                    // id.
                    data.put(goodData.getId(), goodData);
                    // Type 0 counts as a pen and 1 as a ball; any other value, such as 2 or -1,
                    // counts as a zombie.
                    if (goodData.getType() == 0) {
                        data.penNum++;
                    } else if (goodData.getType() == 1) {
                        data.ballNum++;
                    } else {
                        data.zombieNum++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
    }

    /**
     * Returns null when any numeric column fails to parse, for example type "x", so the caller
     * skips the row; blank optional columns get defaults instead of failing.
     */
    private GoodData parse(CsvReader reader) {
        GoodData goodData = new GoodData();

        try {
            // id has no default: a blank or non-numeric id makes parseInt throw and the whole row
            // is dropped.
            goodData.setId(Integer.parseInt(reader.get("id")));
            String tempStr;

            tempStr = reader.get("type");
            if (tempStr != null && !tempStr.equals("")) {
                goodData.setType(Integer.parseInt(tempStr));
            } else {
                goodData.setType(0);
            }

            tempStr = reader.get("value");
            if (tempStr != null && !tempStr.equals("")) {
                goodData.setCoin(Integer.parseInt(tempStr));
            } else {
                // A blank value column gives the goods a price of 999999 coins.
                goodData.setCoin(999999);
            }

            tempStr = reader.get("resources");
            if (tempStr != null && !tempStr.equals("")) {
                goodData.setResources(tempStr);
            } else {
                goodData.setResources("pen_lanqianbi");
            }

            tempStr = reader.get("animation");
            if (tempStr != null && !tempStr.equals("")) {
                goodData.setAnimation(tempStr);
            } else {
                goodData.setAnimation("boom");
            }

            tempStr = reader.get("icon");
            if (tempStr != null && !tempStr.equals("")) {
                goodData.setIcon(tempStr);
            } else {
                goodData.setIcon("nullIcon");
            }

            tempStr = reader.get("condition");
            if (tempStr != null && !tempStr.equals("")) {
                goodData.setCondition(Integer.parseInt(tempStr));
            } else {
                goodData.setCondition(0);
            }

            return goodData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public GoodsData loadSync(AssetManager manager, String fileName, FileHandle file, GoodsParameter parameter) {
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, GoodsParameter parameter) {
        // Returning null declares that this asset has no dependent assets.
        return null;
    }

    /**
     * Goods keyed by id, with per-type counts filled in during loadAsync.
     */
    static public class GoodsData extends ArrayMap<Integer, GoodData> {
        public int ballNum;
        public int penNum;
        public int zombieNum;

    }

    static public class GoodsParameter extends AssetLoaderParameters<GoodsData> {
    }
}
