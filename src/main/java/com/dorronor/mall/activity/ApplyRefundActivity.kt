/*
 * Shows the refund request screen: four reason icons that act as a single-choice group, and a
 * vertical photo list backed by AddPhotoAdapter. Everything is wired up once in initView after the
 * layout is set.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.heshi.waimai.R
import com.dorronor.mall.adapter.AddPhotoAdapter
import kotlinx.android.synthetic.main.activity_apply_refund.*

class ApplyRefundActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var addPhotoAdapter: AddPhotoAdapter

    // Compares each icon with the clicked view, so tapping ivReason3 selects it and clears the
    // other three.
    override fun onClick(v: View) {
        ivReason1.isSelected = ivReason1 == v
        ivReason2.isSelected = ivReason2 == v
        ivReason3.isSelected = ivReason3 == v
        ivReason4.isSelected = ivReason4 == v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_refund)
        initView()
    }

    private fun initView() {
        ivReason1.setOnClickListener(this)
        ivReason2.setOnClickListener(this)
        ivReason3.setOnClickListener(this)
        ivReason4.setOnClickListener(this)
        rvPhotos.layoutManager = LinearLayoutManager(this)
        addPhotoAdapter = AddPhotoAdapter(this)
        rvPhotos.adapter = addPhotoAdapter

    }
}
