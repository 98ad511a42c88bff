/*
 * Checks, through the running game, the text that Box.boxFlop and Card.cardFlop write on a skin
 * reward's label, and that LevelData.getPushId never picks an offer with zero weight. item builds
 * a bare actor tree holding the child names the flop methods look up. label builds that tree and
 * runs a flop on the game thread through GameHarness.call, then reads the label back.
 * GameHarness.start must have run first, which startGame does once for the class.
 */
package com.brivolix.loveball.objects;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.GameHarness;
import com.brivolix.loveball.assets.LevelData;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bonus box and card skin labels (ids up to 100 are pens, 101-1000 balls) and the weighted offer pick. */
public class SkinLabelsAndPushPickTest {

    @BeforeClass
    public static void startGame() {
        // Runs once for the whole class, so both tests share one running game and its static
        // state.
        GameHarness.start();
    }

    static Group item(String fontName) {
        Group group = new Group();
        // Each name gets an empty Group, so looking it up by name finds an actor.
        for (String name : new String[]{"back", "front", "item", "item_skin", "item_coin"}) {
            Actor actor = new Group();
            actor.setName(name);
            group.addActor(actor);
        }
        Image image = new Image();
        image.setName("item_skin_image");
        group.addActor(image);
        // Creating a BitmapFont builds a texture, which needs the GL context; that is why item is
        // only called inside GameHarness.call. The label's name picks which flop writes to it:
        // item_font for a box, item_skin_font for a card.
        Label label = new Label("", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        label.setName(fontName);
        group.addActor(label);
        return group;
    }

    static String label(final int reward, final boolean box) {
        return GameHarness.call(() -> {
            Group group = item(box ? "item_font" : "item_skin_font");
            if (box) {
                new Box(group, 1).boxFlop(reward, 101, 1, 1001);
            } else {
                new Card(group, 1).cardFlop(reward, 101, 1, 1001);
            }
            // The same name used to build the label is used to read it back, so a flop that writes
            // to the other font name would leave this text empty.
            return ((Label) group.findActor(box ? "item_font" : "item_skin_font")).getText().toString();
        });
    }

    @Test
    public void skinRewardsNameTheirKind() {
        // A box shows the kind and "Skin" on two lines, while a card shows only the lowercase
        // kind.
        assertEquals("Pen\nSkin", label(9, true));
        assertEquals("Bomb\nSkin", label(6, true));
        assertEquals("pen", label(9, false));
        assertEquals("bomb", label(6, false));
    }

    @Test
    public void theOfferPickNeverFallsOnAZeroWeight() {
        final LevelData data = new LevelData();
        data.setPush(1, 1);
        // One unit of weight in all: the only random value, 0, must pick offer 1, not offer 0.
        assertEquals(1, (int) GameHarness.call(data::getPushId));
    }
}
