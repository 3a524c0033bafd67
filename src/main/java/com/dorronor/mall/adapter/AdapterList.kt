package com.dorronor.mall.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * The item list of [CommonRecyclerAdapter]: an ArrayList that tells its adapter about every
 * change made through it, so callers only change the list.
 */
class AdapterList<T>(private val adapter: RecyclerView.Adapter<*>) : ArrayList<T>() {

    override fun add(element: T): Boolean {
        val added = super.add(element)
        // Notified after the add, so the adapter already sees the new size. size - 1 is the
        // appended item.
        adapter.notifyItemInserted(size - 1)
        return added
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val start = size
        val added = super.addAll(elements)
        // Nothing is announced when nothing was added, for example for an empty collection.
        if (added) {
            adapter.notifyItemRangeInserted(start, elements.size)
        }
        return added
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        if (index < 0) {
            return false
        }
        // Goes through removeAt so the removal is announced at its index.
        removeAt(index)
        return true
    }

    override fun removeAt(index: Int): T {
        val removed = super.removeAt(index)
        adapter.notifyItemRemoved(index)
        return removed
    }

    override fun clear() {
        super.clear()
        // A whole-list notice, since no old positions remain to name.
        adapter.notifyDataSetChanged()
    }

    /**
     * Replaces the whole list with the given items (a refresh or a new first page).
     */
    fun clearAndAdd(elements: Collection<T>) {
        // The super calls skip the per-item notices. One notifyDataSetChanged covers both steps.
        super.clear()
        super.addAll(elements)
        adapter.notifyDataSetChanged()
    }
}
