/*
 * Inflates one layout for every row and leaves binding and click handling to subclasses through
 * onBindData and onItemClicked. Items live in the data list, which is built with this adapter.
 */
package com.dorronor.mall.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class CommonRecyclerAdapter<T>(val layoutRes: Int) :
    RecyclerView.Adapter<CommonRecyclerAdapter.CommonHolder>() {
    val data = AdapterList<T>(this)

    class CommonHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return CommonHolder(inflate)
    }

    abstract fun onBindData(holder: CommonHolder, item: T)

    abstract fun onItemClicked(itemView: View, position: Int, item: T)

    override fun onBindViewHolder(
        holder: CommonHolder,
        position: Int
    ) {
        onBindData(holder, data[position])
        // The click reads data[position] at tap time, using the position captured when the row was
        // bound.
        holder.itemView.setOnClickListener {
            onItemClicked(holder.itemView, position, data[position])
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
