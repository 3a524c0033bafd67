/*
 * Empty activity whose only override is the persistable-state onCreate overload, which just defers
 * to the superclass.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

@Deprecated(message = "暂时没用到")
class AbsGoodsDetialsActivity:AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
}
