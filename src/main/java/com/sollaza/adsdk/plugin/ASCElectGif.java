/*
 * Wraps a plugin loaded from the ad plugin factory by a fixed id behind a lazily created
 * singleton. init must run first to load the plugin. Until it has, or if the factory yields null,
 * showElectGif and initView do nothing and getElectFlag returns false. Once the plugin is loaded,
 * the flag comes from AdControl rather than from the plugin.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.IElectGif;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ASCElectGif {

    private static ASCElectGif instance;
    private IElectGif electPlugin;

    private ASCElectGif() {

    }

    /**
     * Created on the first call and shared by every later caller.
     */
    public static ASCElectGif getInstance() {

        if (instance == null) {
            instance = new ASCElectGif();
        }

        return instance;
    }

    /**
     * 初始化电子宠物
     */
    public void init() {
        electPlugin = (IElectGif) AdPluginFactory.getInstance().initPlugin(103);
        Log.d("ASCSDK","==================== IElectGif");

    }

    /**
     * 展示电子宠物
     */
    public void showElectGif(float px, float py) {
        Log.d("ASCSDK","============= showElect x : " + px + " y : " + py);
        if (electPlugin != null) {
            electPlugin.showElectGif(px,py);
        }
    }

    /**
     * 初始化Main View
     */
    public void initView() {
        Log.d("ASCSDK","============= initView");
        if (electPlugin != null) {
            electPlugin.initElect();
        }
    }

    /**
     * 获取广告触发标识
     * @return 是否显示广告
     */
    public boolean getElectFlag(){
        Log.d("ASCSDK","============= getElectFlag");
        // Defaults to false, so a plugin that was never loaded reads as no ad.
        boolean isShow = false;
        if (electPlugin != null) {
            isShow = AdControl.getInstance().getElectMainFlag();
        }
        return isShow;
    }
}
