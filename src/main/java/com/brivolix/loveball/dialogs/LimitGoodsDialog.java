/*
 * Shows an unlocked skin and lets the player equip it. One int id encodes both kind and index: up
 * to 100 is a pen, 101 to 1000 a ball offset by 100, above 1000 a zombie offset by 1000. setData
 * stores the id and picks its icon; btn_use later decodes the same id into a setting, and btn_ok
 * only closes.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class LimitGoodsDialog extends BaseDialog {


    int unlockId;
    @Override
    protected void initButtons() {
        super.initButtons();
        CocosUtil.findActor(group, "btn_ok", Touchable.enabled).addListener(new SoundButtonListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
            }
        });

        CocosUtil.findActor(group, "btn_use", Touchable.enabled).addListener(new SoundButtonListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
                // Same ranges as setData; for example 250 selects ball 150 and 1005 selects zombie
                // 5.
                if(unlockId<=100){
                    Configuration.settingData.setPenId(unlockId);
                }else if(unlockId>100&&unlockId<=1000){
                    Configuration.settingData.setBallId(unlockId-100);
                }else{
                    Configuration.settingData.setZombieId(unlockId-1000);
                }
            }
        });
    }


    /**
     * Must run after load, since it reads skin_mask from the loaded group.
     */
    public void setData(int id){
        unlockId = id;
        Image image = group.findActor("skin_mask");
        Sprite sprite;
        GoodData goodData;
        if(id<=100){
            // The second argument is the kind passed to getGoodData: 0 pen, 1 ball, 2 zombie.
            goodData = Assets.instance.getGoodData(id,0);
            sprite = Assets.instance.ui.createSprite(goodData.getResources()+"_icon");
        }else if(id>100&&id<=1000){
            goodData = Assets.instance.getGoodData(id-100,1);
            // Ball sprites use the resource name as is, while pen and zombie sprites add the _icon
            // suffix.
            sprite = Assets.instance.ui.createSprite(goodData.getResources());
        }else{
            goodData = Assets.instance.getGoodData(id-1000,2);
            sprite = Assets.instance.ui.createSprite(goodData.getResources()+"_icon");
        }
        SpriteDrawable spriteDrawable = new SpriteDrawable(sprite);
        image.setDrawable(spriteDrawable);
    }


    @Override
    public void update() {
        super.update();
    }

    public interface UnlockBallDialogListener{
        void success();
    }
}
