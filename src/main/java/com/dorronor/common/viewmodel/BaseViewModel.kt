package com.dorronor.common.viewmodel

import android.app.Application
import io.reactivex.disposables.Disposable

/**
 * The account screens' view models: requests registered here are cancelled when the view model is cleared.
 */
open class BaseViewModel(application: Application) : com.dorronor.mall.viewmodel.BaseViewModel(application) {

    /**
     * Hands the disposable to the base class, whose clearing disposes it.
     */
    fun register(disposable: Disposable) {
        addDisposable(disposable)
    }
}
