/*
 * Hosts one AllOrderFragment, created with false, in the fmContent container under a titled bar
 * whose back button finishes the activity.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.heshi.waimai.R
import com.dorronor.mall.fragment.AllOrderFragment
import kotlinx.android.synthetic.main.activity_my_qianggou.*

class MyQianggouActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_qianggou)

        tvTitle.setText(R.string.mall_我的抢购)
        val transaction = supportFragmentManager.beginTransaction()

        // This runs on every onCreate, so a fragment restored after recreation is replaced by a
        // new one.
        transaction.replace(R.id.fmContent, AllOrderFragment.newInstance(false))
        transaction.commit()

        ivBack.setOnClickListener {
            finish()
        }
    }
}
