/*
 * Installs one process-wide handler for uncaught exceptions. It appends a timestamped stack trace
 * to crash.log in the app's files directory, then passes the exception on to the handler that was
 * in place before. Init must run before any crash is handled, because the write uses the stored
 * context.
 */
package com.lorronor.util.Base;

import android.content.Context;

import com.lorronor.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理：记录未捕获的异常到应用自己的日志文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    // 系统默认的异常处理器
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler GetInstance() {
        return instance;
    }

    public void Init(Context context) {
        this.context = context;
        // This check stops a second Init from saving this handler as defaultHandler, which would
        // make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The file opens in append mode, so each crash adds to the log instead of replacing
            // it.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // Any failure while writing is only logged, including a null context before Init, so
            // the previous handler still runs.
            Log.e("写入崩溃日志出错", e);
        }
        // With no previous handler, the exception goes no further than the log file.
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, ex);
    }
}
