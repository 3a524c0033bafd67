/*
 * The version-check reply: error and message as strings, and data with the latest version, its
 * intro, the force-update flag and the download.
 */
package com.dorronor.common.model;

/**
 * Response of the app-version check.
 */
public class Response {

    public String error;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        public String apk_client_version;
        public String apk_client_intro;
        /**
         * "1" forces the update.
         */
        public String apk_client_force_update;
        public String apk_client_download;
    }
}
