/*
 * Stand-in for the Umeng share / social login SDK (com.umeng.socialize).
 * The debug switch.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
