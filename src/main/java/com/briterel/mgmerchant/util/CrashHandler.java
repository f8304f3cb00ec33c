/*
 * Records each uncaught exception to a timestamped log file, then hands it on to whatever default
 * handler was installed before. init must run first with any context: it stores the application
 * context, remembers the previous JVM-wide default handler and puts the single shared instance in
 * its place; uncaughtException then writes the file before delegating.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理: 把异常堆栈写到应用私有目录 crash/ 下的文件里, 再交回系统原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 装上本处理器; 重复调用时不会把自己当成原处理器。
     */
    public void init(Context context) {
        // The handler lives as long as the process, so keeping the application context avoids
        // holding on to a single screen's context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // The file is written before delegating because the earlier handler may end the process.
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names have one-second resolution, so two crashes within the same second share a name,
        // and the later write replaces the earlier file.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("version: " + Utils.getVersionName(mContext));
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "saveCrashInfo", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
