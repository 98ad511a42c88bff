/*
 * Stand-in for the CocoStudio UI library (org.freyja.libgdx.cocostudio): one widget of the tree.
 */
package org.freyja.libgdx.cocostudio.ui.model;

import com.badlogic.gdx.utils.Array;

/** A widget: its class name (Panel, ImageView, Button, Label, ...), options and children. */
public class CCWidget {
    public String classname;
    public CCOption options = new CCOption();
    public Array<CCWidget> children = new Array<CCWidget>();
}
