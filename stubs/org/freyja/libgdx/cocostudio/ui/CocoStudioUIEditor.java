/*
 * Stand-in for the CocoStudio UI library (org.freyja.libgdx.cocostudio): turns a CocoStudio 1.x UI
 * JSON export into scene2d actors.
 *
 * Supported format (a subset of the CocoStudio 1.x export):
 *   {"widgetTree": WIDGET} (other keys of the root, such as designWidth, are ignored)
 *   WIDGET = {"classname":C, "options":{...}, "children":[WIDGET, ...]}
 * Classnames: Panel -> Group; ImageView -> Image; Button -> Image, or a Group with an Image
 * background when it has children or a text; Label, LabelBMFont -> Label; LoadingBar -> Image;
 * any other classname -> Group.
 * Option keys (defaults in brackets): name, x, y [0] = the anchor point in the parent's bottom-left
 * coordinates; width, height [0: the image's or text's own size]; anchorPointX/Y [0,0 for panels,
 * 0.5,0.5 otherwise]; scaleX/Y [1]; rotation [0, clockwise degrees]; flipX/Y; visible [true];
 * touchAble [false: panels childrenOnly, others disabled; true: enabled; buttons always enabled];
 * opacity [255]; colorR/G/B [255]; ZOrder [0, stable]; fileNameData/textureData/normalData/
 * backGroundImageData {path}; scale9Enable with capInsetsX/Y/Width/Height;
 * text; fontName ["comic.fnt"] or LabelBMFont fileNameData; fontSize [15 = scale 1];
 * textColorR/G/B [colorR/G/B]; hAlignment [0 left, 1 centre, 2 right]; vAlignment [0 top, 1 centre,
 * 2 bottom]; areaWidth/areaHeight (fixed text box, wrapped).
 * An image path names the atlas region by its base name ("ui/btn_start.png" -> "btn_start"), looked
 * up in each atlas in order, then as findRegion(base, index) for "base_<digits>", then "white".
 */
package org.freyja.libgdx.cocostudio.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;
import org.freyja.libgdx.cocostudio.ui.model.CCOption;
import org.freyja.libgdx.cocostudio.ui.model.CCWidget;
import org.freyja.libgdx.cocostudio.ui.model.CCWidgetData;

/** Builds a new actor tree from an export on every call; it keeps no actors. */
public class CocoStudioUIEditor {
    /**
     * Builds a new scene2d actor tree from a parsed export. create turns each widget into an
     * Image, Label or Group, sizes it, places it by its anchor point, and recurses into its
     * children in ZOrder order; Collections.sort keeps file order when ZOrder values tie. An image
     * path becomes an atlas region by its base name, then by an indexed lookup for names ending in
     * "_<digits>", then a "white" region. A font path is matched by file name against fontNames,
     * and the first font is used when nothing matches.
     */
    private static final Comparator<CCWidget> Z_ORDER = new Comparator<CCWidget>() {
        @Override
        public int compare(CCWidget a, CCWidget b) {
            return a.options.ZOrder - b.options.ZOrder;
        }
    };

    private final List<TextureAtlas> atlases;
    private final BitmapFont[] fonts;
    private final String[] fontNames;

    public CocoStudioUIEditor(Collection<TextureAtlas> atlases, BitmapFont[] fonts, String[] fontNames) {
        this.atlases = new ArrayList<TextureAtlas>(atlases);
        this.fonts = fonts;
        this.fontNames = fontNames;
    }

    public Group createGroup(CCExport export) {
        Actor root = create(export.widgetTree);
        if (root instanceof Group) {
            return (Group) root;
        }
        Group group = new Group();
        group.addActor(root);
        return group;
    }

    private Actor create(CCWidget widget) {
        CCOption o = widget.options;
        String type = widget.classname;
        boolean button = "Button".equals(type);
        boolean panel = false;
        Actor actor;
        if ("ImageView".equals(type) || "LoadingBar".equals(type)) {
            CCWidgetData data = o.fileNameData != null ? o.fileNameData : o.textureData;
            actor = new Image(drawable(data, o.scale9Enable, o));
        } else if (button) {
            CCWidgetData data = o.normalData != null ? o.normalData : o.fileNameData;
            Image image = new Image(drawable(data, o.scale9Enable, o));
            String text = o.text;
            if (widget.children.size == 0 && (text == null || text.length() == 0)) {
                actor = image;
            } else {
                Group group = new Group();
                image.setTouchable(Touchable.disabled);
                group.addActor(image);
                if (text != null && text.length() > 0) {
                    Label label = label(text, o);
                    label.setAlignment(Align.center);
                    label.setTouchable(Touchable.disabled);
                    group.addActor(label);
                }
                actor = group;
            }
        } else if ("Label".equals(type) || "LabelBMFont".equals(type)) {
            actor = label(o.text == null ? "" : o.text, o);
            if (o.areaWidth > 0) {
                ((Label) actor).setWrap(true);
            }
        } else {
            panel = true;
            Group group = new Group();
            if (o.backGroundImageData != null && o.backGroundImageData.path != null) {
                Image bg = new Image(drawable(o.backGroundImageData, false, o));
                bg.setSize(o.width, o.height);
                bg.setTouchable(Touchable.disabled);
                group.addActor(bg);
            }
            actor = group;
        }

        actor.setName(o.name);
        float w = o.width, h = o.height;
        if (actor instanceof Label && o.areaWidth > 0) {
            w = o.areaWidth;
            h = o.areaHeight;
        }
        if (w == 0 && h == 0 && !panel) {
            w = prefWidth(actor);
            h = prefHeight(actor);
        }
        actor.setSize(w, h);
        if (actor instanceof Group && !panel) {
            for (Actor child : ((Group) actor).getChildren()) {
                child.setSize(w, h);
            }
        }
        float ax = Float.isNaN(o.anchorPointX) ? (panel ? 0 : 0.5f) : o.anchorPointX;
        float ay = Float.isNaN(o.anchorPointY) ? (panel ? 0 : 0.5f) : o.anchorPointY;
        actor.setOrigin(ax * w, ay * h);
        actor.setPosition(o.x - ax * w, o.y - ay * h);
        actor.setScale(o.flipX ? -o.scaleX : o.scaleX, o.flipY ? -o.scaleY : o.scaleY);
        actor.setRotation(-o.rotation);
        actor.setVisible(o.visible);
        actor.setColor(o.colorR / 255f, o.colorG / 255f, o.colorB / 255f, o.opacity / 255f);
        if (panel) {
            actor.setTouchable(o.touchAble ? Touchable.enabled : Touchable.childrenOnly);
        } else if (button) {
            actor.setTouchable(Touchable.enabled);
        } else {
            actor.setTouchable(o.touchAble ? Touchable.enabled : Touchable.disabled);
        }

        if (actor instanceof Group && widget.children.size > 0) {
            List<CCWidget> children = new ArrayList<CCWidget>();
            for (CCWidget child : widget.children) {
                children.add(child);
            }
            Collections.sort(children, Z_ORDER);
            for (CCWidget child : children) {
                ((Group) actor).addActor(create(child));
            }
        }
        return actor;
    }

    private float prefWidth(Actor actor) {
        if (actor instanceof Label) {
            return ((Label) actor).getPrefWidth();
        }
        Actor first = actor instanceof Group ? ((Group) actor).getChildren().first() : actor;
        return ((Image) first).getPrefWidth();
    }

    private float prefHeight(Actor actor) {
        if (actor instanceof Label) {
            return ((Label) actor).getPrefHeight();
        }
        Actor first = actor instanceof Group ? ((Group) actor).getChildren().first() : actor;
        return ((Image) first).getPrefHeight();
    }

    private Label label(String text, CCOption o) {
        Color color = o.textColorR < 0 ? new Color(Color.WHITE)
                : new Color(o.textColorR / 255f, o.textColorG / 255f, o.textColorB / 255f, 1);
        String fontName = o.fontName;
        if (fontName == null && o.fileNameData != null) {
            fontName = o.fileNameData.path;
        }
        Label label = new Label(text, new Label.LabelStyle(font(fontName), color));
        label.setFontScale(o.fontSize / 15f);
        int h = o.hAlignment == 1 ? Align.center : o.hAlignment == 2 ? Align.right : Align.left;
        int v = o.vAlignment == 1 ? Align.center : o.vAlignment == 2 ? Align.bottom : Align.top;
        label.setAlignment(h | v);
        return label;
    }

    private BitmapFont font(String path) {
        String name = path == null ? "comic.fnt" : path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".fnt")) {
            name = name + ".fnt";
        }
        for (int i = 0; i < fontNames.length; i++) {
            if (fontNames[i].equals(name)) {
                return fonts[i];
            }
        }
        return fonts[0];
    }

    private Drawable drawable(CCWidgetData data, boolean scale9, CCOption o) {
        TextureRegion region = findRegion(data == null ? null : data.path);
        if (region == null) {
            return null;
        }
        if (scale9) {
            int left = (int) o.capInsetsX;
            int top = (int) o.capInsetsY;
            int right = Math.max(0, region.getRegionWidth() - left - (int) o.capInsetsWidth);
            int bottom = Math.max(0, region.getRegionHeight() - top - (int) o.capInsetsHeight);
            return new NinePatchDrawable(new NinePatch(region, left, right, top, bottom));
        }
        return new TextureRegionDrawable(region);
    }

    private TextureRegion findRegion(String path) {
        if (path != null) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            for (TextureAtlas atlas : atlases) {
                TextureRegion region = atlas.findRegion(name);
                if (region != null) {
                    return region;
                }
            }
            int underscore = name.lastIndexOf('_');
            if (underscore > 0 && name.substring(underscore + 1).matches("\\d+")) {
                String base = name.substring(0, underscore);
                int index = Integer.parseInt(name.substring(underscore + 1));
                for (TextureAtlas atlas : atlases) {
                    TextureRegion region = atlas.findRegion(base, index);
                    if (region != null) {
                        return region;
                    }
                }
            }
        }
        for (TextureAtlas atlas : atlases) {
            TextureRegion region = atlas.findRegion("white");
            if (region != null) {
                return region;
            }
        }
        return null;
    }
}
