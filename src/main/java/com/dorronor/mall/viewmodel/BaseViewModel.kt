/*
 * Collects every Rx subscription a subclass registers through addDisposable in one
 * CompositeDisposable and disposes them together when the ViewModel is cleared.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel(application: Application) :
    AndroidViewModel(application) {

    lateinit var compositeDisposable: CompositeDisposable

    init {
        compositeDisposable = CompositeDisposable()
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)

    }


    override fun onCleared() {
        super.onCleared()
        // Once disposed, the composite disposes anything added later immediately.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
