/*
 * Glide bitmap target that stretches an ImageView to the full screen width and sets its height
 * from the bitmap's aspect ratio before showing it; the outer fragment holds only this nested
 * class.
 */
package com.dorronor.waimai.home.fragment;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

@Deprecated
public class HomeFragment extends Fragment {
    public static class IvScaleAdapter extends SimpleTarget<Bitmap> {
        private ImageView mTarget;

        public IvScaleAdapter(ImageView target) {
            super();
            this.mTarget = target;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            float width = resource.getWidth();
            float height = resource.getHeight();
            // Aspect ratio as width over height: a 1000 by 500 bitmap gives 2.0, so on a
            // 1080-pixel-wide screen the view is sized 1080 by 540.
            float scale = width * 1.0f / height;

            int screenWidth = mTarget.getContext().getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = mTarget.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth / scale);
            mTarget.requestLayout();

            mTarget.setImageBitmap(resource);

        }
    }
}
