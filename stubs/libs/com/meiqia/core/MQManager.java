/*
 * Stand-in for the Meiqia customer-service SDK (com.meiqia.core.MQManager).
 * Does: keeps the debug flag. Does not: reach the Meiqia service; there is no chat here.
 */
package com.meiqia.core;

public class MQManager {

    private static boolean debugMode;

    public static void setDebugMode(boolean debugMode) {
        MQManager.debugMode = debugMode;
    }

}
