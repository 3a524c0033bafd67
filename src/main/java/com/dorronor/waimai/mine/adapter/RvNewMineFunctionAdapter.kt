/*
 * Shows each function entry as an icon-and-title row, loading the icon through Glide. When a
 * logged-in user taps a row, the entry's phone is called if it is set, and otherwise the user is
 * routed to its link. Anyone not logged in is sent to the login screen instead.
 */
package com.dorronor.waimai.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.model.MineFunctionBean

class RvNewMineFunctionAdapter(
    val context: Context,
    val data: List<MineFunctionBean.Functions>
) : RecyclerView.Adapter<RvNewMineFunctionAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 根布局
        val rlItem: LinearLayout = view.findViewById(R.id.rlItem)

        // 顶部展示的图标
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)

        // 展示的标题
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.rv_item_mine_function_new, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 设置图标
        Glide.with(context).asBitmap().load(data[position].photo).into(holder.ivIcon)
        // 设置标题
        holder.tvTitle.text = data[position].title
        // 设置点击事件
        holder.rlItem.setOnClickListener {
            // The phone check comes first, so an entry with both a phone and a link never routes.
            // The click reads data at the position captured when the row was bound.
            if (Auth.hasLogin() && data[position].phone != null) {
                Utils.platformPhone(context, data[position].phone)
                return@setOnClickListener
            }
            if (Auth.hasLogin()) {
                JHRoute.route(data[position].link)
            } else {
                context.startActivity(Utils.getLoginIntent(context))
            }
        }
    }
}
