/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.CodeUtils): createImage draws a QR code
 * Bitmap made by the served zxing core 3.3.3 (QRCodeWriter), with the logo drawn in its middle
 * when one is given.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {

    /** The QR code of text, w x h pixels, black on white; null when text is empty or can't be encoded. */
    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // a high error-correction level keeps the code readable under a logo
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                // the logo takes at most a fifth of the code's width and height, centred
                float scale = Math.min(w / 5f / logo.getWidth(), h / 5f / logo.getHeight());
                int lw = Math.round(logo.getWidth() * scale);
                int lh = Math.round(logo.getHeight() * scale);
                int left = (w - lw) / 2;
                int top = (h - lh) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + lw, top + lh), null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
