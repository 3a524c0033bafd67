/*
 * Binds the photo gallery activity's back icon, title text and pager to its fields by id,
 * searching the window's decor view when no root view is given. unbind clears the three fields and
 * drops the activity reference, so a second call throws IllegalStateException.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.heshi.waimai.R;
import com.dorronor.common.widget.HackyViewPager;

public class MyPhotoViewPageActivity_ViewBinding implements Unbinder {
    private MyPhotoViewPageActivity target;

    public MyPhotoViewPageActivity_ViewBinding(MyPhotoViewPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyPhotoViewPageActivity_ViewBinding(MyPhotoViewPageActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing view or a view of the wrong type fails the binding
        // instead of leaving the field null.
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'titleBack'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.ptViewpager = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.pt_viewpager, "field 'ptViewpager'", HackyViewPager.class);
    }

    @Override
    public void unbind() {
        MyPhotoViewPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBack = null;
        target.titleTv = null;
        target.ptViewpager = null;
    }
}
