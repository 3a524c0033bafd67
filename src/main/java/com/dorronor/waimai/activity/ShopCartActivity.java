package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.R;
import com.dorronor.waimai.fragment.WaiMai_ShopCarFragment;

/**
 * The cart page of all shops, opened from the home page's floating cart: it shows
 * WaiMai_ShopCarFragment on its own.
 */
public class ShopCartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_container);
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fmContainer, new WaiMai_ShopCarFragment())
                    .commitNow();
        }
    }
}
