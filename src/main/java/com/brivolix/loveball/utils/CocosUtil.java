/*
 * Wraps a scene group parsed from a CocoStudio UI description by the game's editor and looks
 * actors up in it by name. The instance lookups read the scene field, so it must hold a group
 * before they are called.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.HelloZombieGame;

import org.freyja.libgdx.cocostudio.ui.parser.group.CCScene;

/**
 * Holds a scene built from a CocoStudio UI file, its layer groups, and actor lookups by name.
 */
public class CocosUtil {

    /**
     * BOTTOM, CENTER and TOP are positions in this array.
     */
    public static final String[] GROUP_NAME = {"bottom", "center", "top"};
    public static final int BOTTOM = 0, CENTER = 1, TOP = 2;

    protected Group scene;
    /**
     * One slot for each layer name; the slots start null.
     */
    protected Group[] groups = new Group[GROUP_NAME.length];

    @SuppressWarnings("deprecation")
    protected Group parseScene(String attribute) {
        return CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), attribute);
    }

    public <T extends Actor> T findActor(String name) {
        return scene.findActor(name);
    }

    public <T extends Actor> T findActor(String name, Touchable touchable) {
        return findActor(scene, name, touchable);
    }

    public static <T extends Actor> T findActor(Group group, String name, Touchable touchable) {
        T actor = group.findActor(name);
        // A null touchable leaves the actor's touchability unchanged; an unknown name returns null
        // and changes nothing.
        if (actor != null && touchable != null) {
            actor.setTouchable(touchable);
        }
        return actor;
    }
}
