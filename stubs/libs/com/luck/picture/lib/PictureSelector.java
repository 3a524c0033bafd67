/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves in a form that builds here: the
 * system's image picker chooses the pictures, and the chosen pictures are copied (and, when asked, re-encoded as JPEG)
 * into the app's cache, whose files are the results' compressPath.
 */
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context appContext;
    private static boolean compress;
    private static int minimumCompressSize;
    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
        appContext = fragment.requireContext().getApplicationContext();
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /**
     * The mimeType argument is ignored, so the picker always asks for images, unlike the library,
     * which uses it to choose images, videos or both.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel();
    }

    /** The pictures the picker returned, each copied into the cache. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            try {
                result.add(new LocalMedia(copy(uri)));
            } catch (Exception ignored) {
                // a picture that can't be read is left out
            }
        }
        return result;
    }

    private static String copy(Uri uri) throws Exception {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("no cache folder");
        File file = new File(dir, System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        if (compress && file.length() > minimumCompressSize * 1024L) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        }
        return file.getPath();
    }

    public final class PictureSelectionModel {
        private int maxSelectNum = 1;

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public PictureSelectionModel compress(boolean enable) {
            compress = enable;
            return this;
        }

        public PictureSelectionModel minimumCompressSize(int kb) {
            minimumCompressSize = kb;
            return this;
        }

        public void forResult(int requestCode) {
            // maxSelectNum only switches multiple choice on when above 1; the system picker sets
            // no limit, so more pictures than maxSelectNum can come back.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
            fragment.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        }
    }
}
