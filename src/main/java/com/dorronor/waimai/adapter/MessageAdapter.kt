/*
 * Binds each message entry into a row with its title, content, an unread dot and a formatted time.
 * A row click passes the row position and entry to the base adapter's listener.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.model.MessageBean

import java.util.Date

class MessageAdapter(context: Context) : BaseRvAdapter<MessageBean>(context) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = data[position]
        holder.getView<TextView>(R.id.tvTitle).text = bean.title
        holder.getView<TextView>(R.id.tvMessage).text = bean.content
        // The dot is hidden only when is_read is exactly the string "1"; any other value,
        // including null, shows it.
        holder.getView<View>(com.dorronor.waimai.R.id.vPoint).visibility = if ("1" == bean.is_read) {
            View.GONE
        } else {
            View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, bean)
        }
        // dateline is read as Unix seconds and multiplied by 1000 for Date's milliseconds, so
        // "1600000000" becomes 1600000000000 ms; empty or non-digit values give null.
        val time = if (!bean.dateline.isNullOrEmpty() && TextUtils.isDigitsOnly(bean.dateline)) {
            Utils.formatTime(Date(bean.dateline.toLong() * 1000), "yyyy-MM-dd HH:mm")
        } else {
            null
        }
        // When time is null, tvTime is not written, so a recycled row keeps the text it showed
        // before.
        time?.run {
            holder.getView<TextView>(R.id.tvTime).text = this
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return com.dorronor.waimai.R.layout.list_item_message_layout
    }
}
