/*
 * Stand-in for the CocoStudio UI library (org.freyja.libgdx.cocostudio): builds a view straight
 * from an internal JSON file.
 */
package org.freyja.libgdx.cocostudio.ui.parser.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.freyja.libgdx.cocostudio.ui.model.CCExport;

/** Parses each file once and builds a fresh actor tree on every call. */
public class CCScene {
    private static final Map<String, CCExport> exports = new HashMap<String, CCExport>();

    @Deprecated
    public static Group parse(CocoStudioUIEditor editor, String internalPath) {
        CCExport export = exports.get(internalPath);
        if (export == null) {
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            export = json.fromJson(CCExport.class, Gdx.files.internal(internalPath));
            exports.put(internalPath, export);
        }
        return editor.createGroup(export);
    }
}
