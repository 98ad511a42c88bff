package com.brivolix.loveball.assets;

/**
 * One store item (a row of data/skin.csv): type 0 pen, 1 ball, 2 zombie. Condition 1 shows the
 * price in stars and keeps the item out of the coin discounts.
 */
public class GoodData {
    private int id;
    private int type;
    private int coin;
    private String resources;
    private String animation;
    private String icon;
    private int condition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }
}
