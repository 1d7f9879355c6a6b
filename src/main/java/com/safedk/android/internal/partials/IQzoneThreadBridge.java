/*
 * Sends a report through ThreadBridge.sendThreadReport, with a fixed SDK key, each time one
 * embedded SDK starts a thread, executor task or AsyncTask, and then performs the real call. No
 * gate is checked, so every start goes ahead.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class IQzoneThreadBridge {

    // Thread partial bridge

    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask asyncTask, Object...params) {
        Logger.d("IQzoneThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/IQzoneThreadBridge;->" +
                "asyncTaskExecute(Landroid/os/AsyncTask;" +
                "[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        // The report comes before execute, so it is sent even if execute throws, for example
        // IllegalStateException for a task that is already running or finished.
        ThreadBridge.sendThreadReport("com.IQzone");
        return asyncTask.execute(params);
    }

    public static void executorExecute(Executor executor, Runnable runnable){
        Logger.d("IQzoneThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/IQzoneThreadBridge;->" +
                "executorExecute(Ljava/util/concurrent/Executor;" +
                "Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport("com.IQzone");
        executor.execute(runnable);
    }

    public static void threadStart(Thread thread){
        Logger.d("IQzoneThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/IQzoneThreadBridge;->" +
                "threadStart(Ljava/lang/Thread;)V");
        // Likewise, the report is sent even when start then throws IllegalThreadStateException for
        // a thread that was already started.
        ThreadBridge.sendThreadReport("com.IQzone");
        thread.start();
    }
}
