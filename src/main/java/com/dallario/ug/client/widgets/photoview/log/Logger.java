/*
 * Logging contract with verbose, debug, info, warn and error methods, each taking a tag, a message
 * and optionally a Throwable, and each returning an int.
 */
package com.dallario.ug.client.widgets.photoview.log;

public interface Logger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
