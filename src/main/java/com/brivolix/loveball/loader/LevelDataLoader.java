/*
 * Loads a level CSV table into a LevelsData map keyed by level id, following the same AssetManager
 * flow. loadAsync skips one line, reads the headers and passes each record to parse, and loadSync
 * returns the stored map. Rows with a blank id, or with any number that fails to parse, are left
 * out. Blank ink and times columns get Integer.MAX_VALUE-based defaults, while the other optional
 * columns are left at whatever LevelData already holds.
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
import com.brivolix.loveball.assets.LevelData;
import com.brivolix.loveball.utils.CsvReader;

import java.nio.charset.Charset;

public class LevelDataLoader extends AsynchronousAssetLoader<LevelDataLoader.LevelsData, LevelDataLoader.LevelsParameter> {

    /**
     * Written by loadAsync and returned unchanged by loadSync, so the two must run in that order.
     */
    private LevelsData data;

    public LevelDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, LevelsParameter parameter) {
        data = new LevelsData();

        CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());

        try {
            // Headers are read from the second line; the first line is discarded.
            reader.skipLine();
            reader.readHeaders();

            while (reader.readRecord()) {
                LevelData levelData = parse(reader);
                if (levelData != null) {
                    data.put(levelData.getId(), levelData);
                }
            }
        } catch (Exception e) {
            // Any failure stops the loop; levels parsed so far remain in data.
            e.printStackTrace();
        } finally {
            reader.close();
        }
    }

    /**
     * Returns null for a row without an id or when any parseInt throws, and the magnifier columns
     * are parsed with no blank check.
     */
    private LevelData parse(CsvReader reader) {
        LevelData levelData = new LevelData();

        try {
            String str = reader.get("id");
            // A blank or missing id, such as an empty trailing row, yields null without raising an
            // exception.
            if (str != null && !str.equals("")) {

                levelData.setId(Integer.parseInt(reader.get("id")));
                String tempStr;

                tempStr = reader.get("inkall");
                if (tempStr != null && !tempStr.equals("")) {
                    // Both "#N/A" and a blank cell store Integer.MAX_VALUE as the total ink.
                    if (tempStr.equals("#N/A")) {
                        levelData.setInkAll(Integer.MAX_VALUE);
                    } else {
                        levelData.setInkAll(Integer.parseInt(tempStr));
                    }
                } else {
                    levelData.setInkAll(Integer.MAX_VALUE);
                }

                tempStr = reader.get("file_name");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setFileName(Integer.parseInt(tempStr));
                }

                tempStr = reader.get("reward_gold");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setReward(Integer.parseInt(tempStr));
                }

                tempStr = reader.get("ink2");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setInk2(Integer.parseInt(tempStr));
                }

                tempStr = reader.get("ink3");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setInk3(Integer.parseInt(tempStr));
                }

                // Must follow inkall: a blank initial copies the inkall already set, so inkall 300
                // gives initial 300 and a blank inkall gives MAX_VALUE.
                tempStr = reader.get("initial");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setInkInitial(Integer.parseInt(tempStr));
                } else {
                    levelData.setInkInitial(levelData.getInkAll());
                }

                // A blank times column means no limit, stored as Integer.MAX_VALUE.
                tempStr = reader.get("times");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setTimes(Integer.parseInt(tempStr));
                } else {
                    levelData.setTimes(Integer.MAX_VALUE);
                }

                tempStr = reader.get("push_type");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setPushType(Integer.parseInt(tempStr));
                }

                // pushnull fills slot 0 and the loop fills push1 to push10 into slots 1 to 10, so
                // indexes 0 through 10 can be written.
                tempStr = reader.get("pushnull");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setPush(0, Integer.parseInt(tempStr));
                }

                for (int i = 1; i <= 10; i++) {
                    tempStr = reader.get("push" + i);
                    if (tempStr != null && !tempStr.equals("")) {
                        levelData.setPush(i, Integer.parseInt(tempStr));
                    }
                }

                tempStr = reader.get("hintprice");
                if (tempStr != null && !tempStr.equals("")) {
                    levelData.setHintPrice(Integer.parseInt(tempStr));
                }

                // Only a Banner value of 0 sets the flag; any other number leaves the LevelData
                // default untouched.
                tempStr = reader.get("Banner");
                if (tempStr != null && !tempStr.equals("")) {
                    int temp = Integer.parseInt(tempStr);
                    if (temp == 0) {
                        levelData.setBanner(true);
                    }
                }

                // showhint, like rate_level below, sets its flag only for the value 1.
                tempStr = reader.get("showhint");
                if (tempStr != null && !tempStr.equals("")) {
                    int temp = Integer.parseInt(tempStr);
                    if (temp == 1) {
                        levelData.setShowHint(true);
                    }
                }

                tempStr = reader.get("rate_level");
                if (tempStr != null && !tempStr.equals("")) {
                    int temp = Integer.parseInt(tempStr);
                    if (temp == 1) {
                        levelData.setRateLevel(true);
                    }
                }

                // Each magnifier column must hold a number; values 1,0,0,1 give
                // {true,false,false,true}, and a blank cell throws so the row is dropped.
                boolean magnifier[] = new boolean[4];
                for (int i = 1; i <= 4; i++) {
                    int temp = Integer.parseInt(reader.get("magnifier" + i));

                    if (temp == 1) {
                        magnifier[i - 1] = true;
                    }
                }
                levelData.setMagnifier(magnifier);


            } else {
                levelData = null;
            }

            return levelData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public LevelsData loadSync(AssetManager manager, String fileName, FileHandle file, LevelsParameter parameter) {
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, LevelsParameter parameter) {
        return null;
    }

    /**
     * Levels keyed by the id column.
     */
    static public class LevelsData extends ArrayMap<Integer, LevelData> {
    }

    static public class LevelsParameter extends AssetLoaderParameters<LevelsData> {
    }
}
