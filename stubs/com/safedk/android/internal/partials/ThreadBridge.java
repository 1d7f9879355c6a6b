// Stand-in for the bridge SDK's thread report: counts the threads, tasks and executor calls that
// each SDK package starts, and logs the count.
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadBridge {
    private static final Map<String, Integer> threadUse = new ConcurrentHashMap<>();

    public static void sendThreadReport(String sdkPackage) {
        int count = threadUse.merge(sdkPackage, 1, Integer::sum);
        Logger.d("SafeDKThreads", sdkPackage + " thread use #" + count);
    }
}
