/*
 * Stand-in for the CocoStudio UI library (org.freyja.libgdx.cocostudio): the root of a CocoStudio 1.x
 * UI JSON export.
 */
package org.freyja.libgdx.cocostudio.ui.model;

/** A parsed CocoStudio 1.x UI export; {@link #widgetTree} is the root widget. */
public class CCExport {
    public CCWidget widgetTree;
}
