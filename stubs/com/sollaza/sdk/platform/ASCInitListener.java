// Stand-in for the channel SDK's callback interface: the results it hands to the game.
package com.sollaza.sdk.platform;

import com.sollaza.sdk.ASCOrder;
import com.sollaza.sdk.ProductQueryResult;
import com.sollaza.sdk.verify.UToken;

import java.util.List;

public interface ASCInitListener {

    void onInitResult(int result, String message);

    void onDestroy();

    void onLoginResult(int result, UToken token);

    void onPayResult(int result, String msg);

    void onSwitchAccount(UToken token);

    void onLogout();

    void onGiftResult(String result);

    void onProductQueryResult(List<ProductQueryResult> asList);

    void onSinglePayResult(int result, ASCOrder order);

    void onObbInfoResult(String result);
}
