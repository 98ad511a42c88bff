/*
 * Stand-in for the CocoStudio UI library (org.freyja.libgdx.cocostudio): a resource reference.
 */
package org.freyja.libgdx.cocostudio.ui.model;

/** A file reference such as {@code "fileNameData":{"path":"ui/btn_start.png"}}. */
public class CCWidgetData {
    public String path;
}
