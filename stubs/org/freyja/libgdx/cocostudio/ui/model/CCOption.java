/*
 * Stand-in for the CocoStudio UI library (org.freyja.libgdx.cocostudio): the options of a widget.
 */
package org.freyja.libgdx.cocostudio.ui.model;

/**
 * Widget options. Keys missing from the JSON keep these defaults; NaN anchors and negative text
 * colours mean "not given".
 */
public class CCOption {
    public String name;
    public float x, y, width, height;
    public float anchorPointX = Float.NaN, anchorPointY = Float.NaN;
    public float scaleX = 1, scaleY = 1;
    public float rotation;
    public boolean visible = true;
    public boolean touchAble;
    public boolean flipX, flipY;
    public int opacity = 255;
    public int colorR = 255, colorG = 255, colorB = 255;
    public int ZOrder;

    public CCWidgetData fileNameData;
    public CCWidgetData textureData;
    public CCWidgetData normalData;
    public CCWidgetData backGroundImageData;
    public boolean scale9Enable;
    public float capInsetsX, capInsetsY, capInsetsWidth, capInsetsHeight;

    public String text;
    public String fontName;
    public float fontSize = 15;
    public int textColorR = -1, textColorG = -1, textColorB = -1;
    public int hAlignment;
    public int vAlignment;
    public float areaWidth, areaHeight;
}
