/*
 * Binds comment rows: the avatar, nickname, formatted date, star rating, bracketed product title,
 * stock name, comment text, reply and like count. Each bind also rebuilds a horizontal strip of
 * photo thumbnails. Tapping a thumbnail hands its index and the full list of photo URIs to the
 * preview listener. Tapping the row itself opens a web page for the comment's shop_id.
 */
package com.dorronor.mall.adapter

import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.model.YpCommentBean
import kotlinx.android.synthetic.main.mall_rv_item_comment.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class YpCommentAdapter : CommonRecyclerAdapter<YpCommentBean.ItemsBean>(R.layout.mall_rv_item_comment) {
  override fun onItemClicked(itemView: View, position: Int, item: YpCommentBean.ItemsBean) {
    itemView.context.startActivity(
        WebActivity
            .buildIntent(
                itemView.context,
                "http://mall.example/willing/evaluate?shop_id=${item.shop_id}"
            )
    )
  }

  /**
   * Stays null until setPreviewClickListener is called, and thumbnail taps do nothing while it is
   * null.
   */
  private var mListener: OnPreviewClickListener? = null

  fun setPreviewClickListener(listener: OnPreviewClickListener) {
    mListener = listener
  }

  override fun onBindData(holder: CommonHolder, item: YpCommentBean.ItemsBean) {
    holder.itemView.apply {
      // A formatter is created on every bind, using a date pattern taken from resources.
      val sdf = SimpleDateFormat(context.getString(R.string.评论日期F), Locale.CHINESE)
      Glide.with(context)
          .asBitmap()
          .load(item.face)
          .into(ivAvatar)
      tvNickname.text = item.nickname
      // dateline is read as Int seconds, and the 1000L makes the product a Long in milliseconds,
      // so 1 becomes 1000 ms without Int overflow.
      tvDate.text = sdf.format(Date(item.dateline.toInt() * 1000L))

      // The score text is parsed to a float for the rating bar and throws if it is not numeric.
      rbRating.rating = item.score.toFloat()

      tvProductName.text = "【" + item.title + "】"
      tvProductType.text = item.stock_name

      tvComments.text = item.content

      tvBusinessReply.text = item.reply

      tvStart.text = item.zan

      // Holders are reused, so thumbnails from the previous item are removed first.
      llPreview.removeAllViews()
      item.photos.forEachIndexed { index, s ->

        val size = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 70f, context.resources.displayMetrics
        ).toInt()
        // Each thumbnail is a 70dp square with a 10dp end margin, converted to pixels for the
        // screen density.
        val layoutParams = LinearLayout.LayoutParams(size,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 70f, context.resources.displayMetrics
            )
                .toInt()
        )
          val iv = ImageView(context)
          layoutParams.marginEnd =
              TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
                  .toInt()

          iv.layoutParams = layoutParams


          Glide.with(context)
            .asBitmap()
              .load(s)
            .into(iv)
        // The listener is looked up at tap time, so one set after binding still receives the tap.
        // The index matches the position of the photo in the URI list.
        iv.setOnClickListener {
            mListener?.onClick(index, item.photos.map { Uri.parse(it) })
        }
        llPreview.addView(iv)
      }
    }
  }

  /**
   * Receives the index of the tapped thumbnail and all of the item's photos as URIs.
   */
  interface OnPreviewClickListener {
    fun onClick(position: Int, photos: List<Uri>)
  }
}
