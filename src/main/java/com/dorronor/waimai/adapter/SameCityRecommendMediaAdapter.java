/*
 * Supplies up to three media thumbnails of a recommendation entry to an AdapterView, loading each
 * through Glide with rounded corners and showing a play icon for video files. setData stores the
 * list, records whether it holds more than three entries, and refreshes. getCount caps the items
 * shown at three. When there are more, the third cell shows a "+N" label.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend;

import java.util.List;

/**
 * 首页同城信息推荐媒体adapter
 */

public class SameCityRecommendMediaAdapter extends BaseAdapter {
    private    final  Context context;
    private     boolean isShowHideText=false;
    private List<HomeSameCityInfoRecommend.ItemsBean.MediaBean> data;
    /**
     * These views are overwritten on every getView call and refer only to the cell built most
     * recently.
     */
    private TextView tvPhotoNum;


    private ImageView contentImageView;
    private ImageView iconPlay;

    public SameCityRecommendMediaAdapter(Context context) {
        this.context = context;
    }

    //自定义接口
    public   interface  OnItemClickListener{
        void onItemClicked(View v, int position);
    }
    private OnItemClickListener mListener;
    // 把方法暴露出去，方便调用的地方
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public void setData(List<HomeSameCityInfoRecommend.ItemsBean.MediaBean> datas){
        this.data=datas;
        // A null list leaves isShowHideText unchanged, but getCount then returns 0, so the flag is
        // not read.
        if(datas!=null){
            if(datas.size()>3){
                isShowHideText=true;
            }else {
                isShowHideText=false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(data!=null){
            if(data.size()>3){
                return 3;
            }else {
                return data.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Reads the full list without the cap, so it throws if no list has been set.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call, and the recycled view argument is not used.
        View root=LayoutInflater.from(context).inflate(R.layout.samecity_tuijian_media_photo, viewGroup, false);
        tvPhotoNum=root.findViewById(R.id.tv_num);
        contentImageView=root.findViewById(R.id.imageview);
        iconPlay=root.findViewById(R.id.icon_play);
        String media=data.get(i).media;
        // An entry counts as video only if its string contains both ".mp4" and "video"; for
        // example, a path like video/a.mp4 shows the play icon, but img/a.mp4 does not.
        if(media.contains(".mp4")&&media.contains("video")){
            iconPlay.setVisibility(View.VISIBLE);
        }else {
            iconPlay.setVisibility(View.GONE);
        }
        if(isShowHideText){
            if(i==2){
                tvPhotoNum.setVisibility(View.VISIBLE);
                // The label is the total minus two; for example, five media show "+3" on the third
                // cell.
                tvPhotoNum.setText("+" + (data.size() - 2));
            }else {
                tvPhotoNum.setVisibility(View.GONE);
            }
        }else {
            tvPhotoNum.setVisibility(View.GONE);
        }
        Glide.with(context).load(data.get(i).media).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(contentImageView);
        return root;
    }
}
