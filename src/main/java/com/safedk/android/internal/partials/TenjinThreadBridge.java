/*
 * Reports each thread launch made by code under "com.tenjin.android" through
 * ThreadBridge.sendThreadReport and then starts the work unchanged; nothing is blocked.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class TenjinThreadBridge {

    public static android.os.AsyncTask<Object, Object, Object> asyncTaskExecute(android.os.AsyncTask asyncTask, java.lang.Object... params) {
        Logger.d("TenjinThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/TenjinThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        // The report is sent before execute, so it is recorded even if execute throws because the
        // task already ran or is running.
        ThreadBridge.sendThreadReport("com.tenjin.android");
        return asyncTask.execute(params);
    }

    public static void threadStart(Thread thread) {
        Logger.d("TenjinThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/TenjinThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.tenjin.android");
        thread.start();
    }
}
