/*
 * Stand-in for the Umeng share / social login SDK (com.umeng.socialize).
 * The switch for running the SDK's background work on a thread pool (nothing runs here).
 */
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
