/*
 * Turns each update-list callback into a full notifyDataSetChanged on the wrapped adapter, so
 * every visible row rebinds.
 */
package com.dorronor.waimai.home.fragment

import androidx.recyclerview.widget.RecyclerView

class ListAdapterUpdateListener(
    private val listAdapter: RecyclerView.Adapter<*>,
) : UpdateListListener {
    override fun onUpdateList() {
        listAdapter.notifyDataSetChanged()
    }
}
