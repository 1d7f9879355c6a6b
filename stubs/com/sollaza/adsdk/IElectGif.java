// Stand-in for the ad SDK's animated-pet plugin interface: the calls ASCElectGif makes on it.
package com.sollaza.adsdk;

public interface IElectGif {

    void showElectGif(float px, float py);

    void initElect();
}
