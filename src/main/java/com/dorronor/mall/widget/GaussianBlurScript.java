/*
 * Blurs a bitmap with RenderScript and returns the result in a new bitmap, leaving the input
 * unchanged.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class GaussianBlurScript {

    /**
     * Blurs a copy of the bitmap with RenderScript's intrinsic blur.
     *
     * @param bitmap original bitmap
     * @param radius set 0~25
     * @return gaussian blur bitmap
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(context);
        // A mutable copy is needed because the blurred pixels are copied back into it at the end.
        Bitmap inBmp = bitmap.copy(bitmap.getConfig(), true);
        Allocation input = Allocation.createFromBitmap(rs, inBmp);
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // setRadius throws for values at or below 0 or above 25.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(inBmp);

        // A new RenderScript context is created on every call, so both allocations and the context
        // are released before returning.
        input.destroy();
        output.destroy();
        rs.destroy();
        return inBmp;
    }
}
