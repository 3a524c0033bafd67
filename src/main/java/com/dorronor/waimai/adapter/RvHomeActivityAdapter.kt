/*
 * Shows a fixed list of activity entries in a row layout chosen by the caller. Each row loads its
 * banner through Glide with one shared set of options and shows the entry's word and description.
 * A click either posts an EventBus message or hands advlink to JHRoute. The choice depends on
 * whether advlink contains "zhixuan". For those links, a non-empty advwxlink is stored in Hawk
 * under "hd_cate_id" before "step_zhixuan" is posted; otherwise "step_zhixuan_default" is posted.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.ActivityBean
import com.dorronor.waimai.R
import com.dorronor.waimai.loader.RoundedCornersTransform
import com.dorronor.waimai.model.MessageEvent
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus

class RvHomeActivityAdapter(
        val context: Context
        , val data: List<ActivityBean.ContentBean>
        , @LayoutRes val layout: Int
) : androidx.recyclerview.widget.RecyclerView.Adapter<RvHomeActivityAdapter.ViewHolder>() {

    /**
     * Built once per adapter and reused on every bind. DiskCacheStrategy.NONE keeps banners out of
     * Glide's disk cache, so a banner that is not in memory is fetched again.
     */
    val options: RequestOptions
    init {
        options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(RoundedCornersTransform(context, 20f, true, true, true, true))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the root gets matching layout params.
        val inflate = LayoutInflater.from(context).inflate(layout, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).asBitmap().apply(options).load(data[position].banner).into(holder.ivImage)
        holder.tvTitle.text = data[position].word
        holder.tvSubTitle.text = data[position].discription
        holder.rlItem.setOnClickListener {
            val link = data[position].advlink
            // A plain substring test, so any advlink containing "zhixuan" anywhere takes the event
            // path instead of JHRoute.
            if (link.contains("zhixuan")) {
                if (Utils.isEmpty(data[position].advwxlink)) {
                    EventBus.getDefault().post(MessageEvent("step_zhixuan_default"))
                } else {
                    // The id is written to Hawk before the event goes out, so storage is updated
                    // first.
                    Hawk.put("hd_cate_id", data[position].advwxlink)
                    EventBus.getDefault().post(MessageEvent("step_zhixuan"))
                }
            } else {
                JHRoute.route(data[position].advlink)
            }
        }
    }

    /**
     * Looks up the row's views once per inflated layout. The layout passed to the adapter must
     * contain rlItem as a LinearLayout, ivImage as an ImageView, and tvTitle and tvSubTitle as
     * TextViews, or creating the holder fails.
     */
    class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val rlItem: LinearLayout = view.findViewById(R.id.rlItem)
        val ivImage: ImageView = view.findViewById(com.heshi.waimai.R.id.ivImage)
        val tvTitle: TextView = view.findViewById(com.heshi.waimai.R.id.tvTitle)
        val tvSubTitle: TextView = view.findViewById(R.id.tvSubTitle)
    }
}
