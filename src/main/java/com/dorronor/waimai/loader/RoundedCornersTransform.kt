/*
 * Glide bitmap transformation that center-crops the source to the target's aspect ratio and paints
 * it with rounded corners, leaving a corner square when its flag is false. transform picks the
 * crop size, scales the radius to that crop, and draws the source through a BitmapShader into a
 * bitmap taken from Glide's pool. It then paints over the unwanted corners. equals, hashCode and
 * updateDiskCacheKey all depend on the radius and the four flags, so Glide's caches can tell
 * differently set instances apart.
 */
package com.dorronor.waimai.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import java.security.MessageDigest

/**
 * @Description:圆角变换
 * LT LB RT RB是哪四个角要不要圆角
 */
class RoundedCornersTransform(
    context: Context?,
    var radius: Float,
    var leftTop: Boolean = true,
    var rightTop: Boolean = true,
    var leftBottom: Boolean = true,
    var rightBottom: Boolean = true
) :
    Transformation<Bitmap> {

    private val bitmapPool: BitmapPool
    private val id: String = this.javaClass.name
    private val idBytes: ByteArray = id.toByteArray()

    init {
        // The !! throws if context is null. The shared pool supplies the output bitmap and
        // receives it back when the returned resource is recycled.
        bitmapPool = Glide.get(context!!).bitmapPool
    }

    override fun transform(
        context: Context, resource: Resource<Bitmap>,
        outWidth: Int, outHeight: Int
    ): Resource<Bitmap> {
        val bitmap: Bitmap = resource.get()
        var width: Int
        var height: Int
        // For a wide target, the crop keeps the full source width and takes its height from the
        // target ratio: a 1000x800 source with a 400x200 target gives 1000x500. If that height
        // overflows the source, height is used instead: a 1000x400 source gives 800x400.
        if (outWidth > outHeight) {
            width = bitmap.width
            height = (bitmap.width * (outHeight / outWidth.toFloat())).toInt()
            if (height > bitmap.height) {
                height = bitmap.height
                width = (bitmap.height * (outWidth / outHeight.toFloat())).toInt()
            }
        } else if (outWidth < outHeight) {
            height = bitmap.height
            width = (bitmap.height * (outWidth / outHeight.toFloat())).toInt()
            if (width > bitmap.width) {
                width = bitmap.width
                height = (bitmap.width * (outHeight / outWidth.toFloat())).toInt()
            }
        } else {
            // A square target takes the shorter source side for both sides.
            height = minOf(bitmap.width, bitmap.height)
            width = height
        }
        // Converts the radius from target pixels into crop pixels. With radius 10, crop height 500
        // and outHeight 200, the drawn radius is 25.
        val radius = radius * (height / outHeight.toFloat())
        val bitmapOutput = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapOutput)
        val paint = Paint()
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // 将原图居中裁剪到输出尺寸
        val translateX = (bitmap.width - width) / 2
        val translateY = (bitmap.height - height) / 2
        // A crop equal to the source needs no offset, so the shader keeps its identity matrix.
        if (translateX != 0 || translateY != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-translateX.toFloat(), -translateY.toFloat())
            shader.setLocalMatrix(matrix)
        }
        paint.shader = shader
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        // Rounds all four corners first; the steps below square off any corner that should not be
        // round.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // Each false flag repaints a radius-sized square at that corner with the same shader,
        // which fills the rounded cutout back in.
        if (!leftTop)
            canvas.drawRect(0f, 0f, radius, radius, paint)
        if (!rightTop)
            canvas.drawRect((canvas.width - radius), 0f, canvas.width.toFloat(), radius, paint)
        if (!leftBottom)
            canvas.drawRect(
                0f,
                (canvas.height - radius),
                radius,
                canvas.height.toFloat(),
                paint
            )
        if (!rightBottom)
            canvas.drawRect(
                (canvas.width - radius),
                (canvas.height - radius),
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                paint
            )
        // The !! assumes obtain returns a resource for this non-null bitmap.
        return BitmapResource.obtain(bitmapOutput, bitmapPool)!!
    }

    /**
     * Ignores the context, so instances built from different contexts with the same radius and
     * flags compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransform && radius == other.radius &&
                leftTop == other.leftTop && rightTop == other.rightTop &&
                leftBottom == other.leftBottom && rightBottom == other.rightBottom
    }

    override fun hashCode(): Int {
        // Hashes the same fields equals compares, plus the constant class name, so equal instances
        // hash alike.
        return listOf(id, radius, leftTop, rightTop, leftBottom, rightBottom).hashCode()
    }

    /**
     * The cache key uses the class name, the radius and the corner flags.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update("$radius,$leftTop,$rightTop,$leftBottom,$rightBottom".toByteArray())
    }
}
