/*
 * Stand-in for PictureSelector 2.x's picked media (see PictureSelector): the cached file of one chosen picture.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
