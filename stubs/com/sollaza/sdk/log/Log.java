// Stand-in for the channel SDK's logger: writes to Android's log.
package com.sollaza.sdk.log;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
