/*
 * Binds each open group of a group-buy listing to a row from the base adapter's data list. For
 * each row it fills an image strip with one circular picture per entry in face, shows how many
 * more people the group needs and starts a countdown to the group's end. Taps on the join button
 * go to the base adapter's item listener with the row position and the group.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.PintuanInfoBean
import com.dorronor.mall.widget.CountdownView

class PintuanInfoAdapter(context: Context) : BaseRvAdapter<PintuanInfoBean.PintuanGroupInfo>(context) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The tip shows number minus count, so a group of 5 with 3 joined shows 2. end_time is
        // multiplied by 1000 before setDeadline, which reads it as seconds and turns it into
        // milliseconds.
        val data = data[position]
        val milImages = holder.itemView.findViewById<ViewGroup>(R.id.milImages)
        // Recycled holders still carry the faces of the previous item
        milImages.removeAllViews()
        data.face.forEach {
            val imageView = inflater.inflate(R.layout.mall_item_pintuan_image_layout, milImages, false) as ImageView
            Utils.LoadCircslPicture(milImages.context, it, imageView)
            milImages.addView(imageView)
        }
        //tvTip
        context.getString(R.string.mall_差人format, data.number.toIntValue() - data.count.toIntValue())
                .also {
                    (holder.getView(R.id.tvTip) as TextView).text = it
                }
        (holder.getView(R.id.cvCountdown) as CountdownView).setDeadline(data.end_time.toLongValue() * 1000)
        val btJoinTeam = holder.getView(R.id.btJoinTeam)
        btJoinTeam.setOnClickListener {
            listener?.onItemClick(position, data)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.mall_list_item_pintuan_info_layout
    }
}
