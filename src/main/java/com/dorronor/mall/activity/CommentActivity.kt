/*
 * Shows the comment screen and its four filter tabs. onClick first dims every tab to half opacity
 * and then sets the tapped view back to full opacity, so only the tapped tab looks selected.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.heshi.waimai.R

class CommentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        val commentBack = findViewById<ImageView>(com.dorronor.waimai.R.id.comment_back)
        commentBack.setOnClickListener {
        }
    }

    fun onClick(view: View?) {

        findViewById<TextView>(com.dorronor.waimai.R.id.comment_good).setAlpha(0.5f)
        findViewById<TextView>(com.dorronor.waimai.R.id.comment_common).setAlpha(0.5f)
        findViewById<TextView>(com.dorronor.waimai.R.id.comment_bad).setAlpha(0.5f)
        findViewById<TextView>(com.dorronor.waimai.R.id.comment_picture).setAlpha(0.5f)

        // This runs after the dimming so the tapped tab ends at 1.0. A null view leaves all four
        // tabs at 0.5.
        view?.setAlpha(1.0f)

        when (view?.id) {
            R.id.comment_good -> {

            }
            R.id.comment_common -> {

            }
            R.id.comment_bad -> {

            }
            R.id.comment_picture -> {

            }

        }

    }

}
