/*
 * Feeds banner slides to a banner view. Each slide is a full-size ImageView loaded by Glide from
 * the banner URL and stretched to fit. A tap either posts an EventBus message for the "zhixuan"
 * pages or passes the link to JHRoute.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.HpBannerBean;
import com.dorronor.waimai.holder.ImageHolder;
import com.dorronor.waimai.model.MessageEvent;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageAdapter extends BannerAdapter<HpBannerBean.ContentBean, ImageHolder> {
    public ImageAdapter(List<HpBannerBean.ContentBean> mDatas) {
        super(mDatas);
    }

    public void updateData(List<HpBannerBean.ContentBean> datas) {
        // Refills the existing list in place instead of replacing it, then redraws every slide.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the picture to the slide's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, HpBannerBean.ContentBean data, int position, int size) {
        Glide.with(holder.itemView)
                .load(data.getBanner())
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link containing "zhixuan" goes to EventBus subscribers instead of the router;
                // an empty advwxlink selects the default-page message.
                if (data.getAdvlink().contains("zhixuan")) {
                    if (Utils.isEmpty(data.getAdvwxlink()))
                        EventBus.getDefault().post(new MessageEvent("step_zhixuan_default"));    // 跳转到默认智选页
                    else {
                        // The link is stored before posting so a subscriber reading "hd_cate_id"
                        // on this event finds it.
                        Hawk.put("hd_cate_id", data.getAdvlink());
                        EventBus.getDefault().post(new MessageEvent("step_zhixuan"));
                    }
                } else
                    JHRoute.route(data.getAdvlink());
            }
        });
    }
}
