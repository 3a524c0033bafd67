package com.dorronor.mall.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page whose views are set up in initViews and whose data loads (lazyLoads) the first time it is shown.
 */
abstract class LazyFragment : Fragment() {
    private var loaded = false

    abstract fun getLayoutRes(): Int

    abstract fun initViews()

    abstract fun lazyLoads()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the page comes back; the flag keeps lazyLoads to the first. It
        // lives on the fragment, so a rebuilt view gets initViews but no second lazyLoads.
        if (!loaded) {
            loaded = true
            lazyLoads()
        }
    }
}
