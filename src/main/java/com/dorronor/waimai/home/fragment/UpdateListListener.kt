package com.dorronor.waimai.home.fragment

/**
 * Told when the lists of a module page must show their data again.
 */
interface UpdateListListener {
    /**
     * Has no arguments: the listener reloads or reuses its own data.
     */
    fun onUpdateList()
}
