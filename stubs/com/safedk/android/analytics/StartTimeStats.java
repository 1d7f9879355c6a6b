// Stand-in for the bridge SDK's start-time statistics: times each measured call (per thread and
// signature) and adds the time of the outermost measured calls up per SDK package, logging each result.
package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();

    private final Map<String, Object[]> running = new HashMap<>();
    private final Map<String, Long> totals = new HashMap<>();

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public synchronized void startMeasure(String sdkPackage, String signature) {
        running.put(key(signature), new Object[] {sdkPackage, System.nanoTime()});
    }

    /** Ends the measure of signature on this thread, if one was started. */
    public synchronized void stopMeasure(String signature) {
        Object[] started = running.remove(key(signature));
        if (started == null) {
            return;
        }
        String sdkPackage = (String) started[0];
        long elapsed = System.nanoTime() - (Long) started[1];
        String thread = key("");
        long total = totals.getOrDefault(sdkPackage, 0L);
        if (running.keySet().stream().noneMatch(k -> k.startsWith(thread))) {
            // a call measured inside another one is already in the outer call's time
            total += elapsed;
            totals.put(sdkPackage, total);
        }
        Logger.d("SafeDKStats", sdkPackage + " " + signature + ": " + elapsed / 1000 + " us, total "
                + total / 1000 + " us");
    }

    private static String key(String signature) {
        return Thread.currentThread().getId() + ":" + signature;
    }
}
