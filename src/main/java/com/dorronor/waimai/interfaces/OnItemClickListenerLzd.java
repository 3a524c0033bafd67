package com.dorronor.waimai.interfaces;

import android.view.View;

/**
 * Click callback contract that receives the clicked view and its integer position.
 */
public interface OnItemClickListenerLzd {
    void onItemClick(View view, int position);
}
