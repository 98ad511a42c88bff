/*
 * Single-method callback interface; implementers receive adClosed with no arguments or result.
 */
package com.brivolix.loveball.listeners;

public interface FullScreenListener {
    /**
     * 全屏广告关闭回调
     */
    public void adClosed();
}
