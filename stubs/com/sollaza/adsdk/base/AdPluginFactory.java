// Stand-in for the ad SDK's plugin factory: hands out a plain animated-pet plugin for id 103, which
// logs the calls it gets as it has nothing to draw here, and no plugin for any other id.
package com.sollaza.adsdk.base;

import android.util.Log;

import com.sollaza.adsdk.IElectGif;

public class AdPluginFactory {

    private static final int ELECT_GIF = 103;

    private static AdPluginFactory instance;

    public static AdPluginFactory getInstance() {
        if (instance == null) {
            instance = new AdPluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int id) {
        return id == ELECT_GIF ? new ElectGif() : null;
    }

    private static class ElectGif implements IElectGif {

        @Override
        public void showElectGif(float px, float py) {
            Log.d("ElectGif", "showElectGif " + px + "," + py);
        }

        @Override
        public void initElect() {
            Log.d("ElectGif", "initElect");
        }
    }
}
