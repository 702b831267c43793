package com.pelnolin.zipwithpassword.utils.logging;

/**
 * Logging helpers; both calls are no-ops.
 */
public class LogUtils {

    /**
     * Calls are dropped, but callers still build the argument strings.
     */
    public static void debug(String tag, String message) {
    }

    public static void error(String tag, String message) {
    }

}
