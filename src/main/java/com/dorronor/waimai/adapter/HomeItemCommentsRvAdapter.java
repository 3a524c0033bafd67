/*
 * Shows a post's comments in a list that stays collapsed to a few rows plus a "see more" footer
 * until the public flag asks for all of them. setData stores the list and refreshes. getItemCount
 * and getItemViewType together decide how many rows exist and which one is the footer, and the
 * create and bind methods inflate and fill the matching holder. A tap on a comment or on the
 * footer goes to the listener's onCommentItemClicked.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend;
import com.dorronor.waimai.widget.UICommentTextView;

import java.util.List;

public class HomeItemCommentsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeSameCityInfoRecommend.ItemsBean.CommentItemsBean> mData;
    /**
     * When true, every comment gets a row and no footer exists. It is only read when the list
     * re-queries counts and types, so setting it shows after a refresh.
     */
    public boolean isShowAllDatas = false;
    /**
     * Number of comment rows shown while collapsed; the footer takes the slot right after them.
     */
    private int limitShowCount = 2;
    private OnCommentListener onCommentListener;
    public HomeItemCommentsRvAdapter(Context context){
        this.mContext = context;
    }
    public interface OnCommentListener{
        void onComment(String name,String info,HomeItemCommentsRvAdapter adapter,int position);
        void onCommentItemClicked();
    }
    public void setOnCommentListener(OnCommentListener onCommentListener){
        this.onCommentListener = onCommentListener;
    }
    public List<HomeSameCityInfoRecommend.ItemsBean.CommentItemsBean> getCurrentData(){
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_FOOTER_VIEW, including the default type from getItemViewType,
        // gets a comment row.
        if (viewType == TYPE_FOOTER_VIEW){
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.home_sameinfo_comment_footview,parent,false);
            return new FooterViewHolder(footerView);
        }else {
            View headliteView = LayoutInflater.from(mContext).inflate(R.layout.home_sameinfo_comment_item,parent,false);
            return new HeadlineCommentViewHolder(headliteView);
        }
    }
    public final static int TYPE_FOOTER_VIEW = 1;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        if(holder instanceof HeadlineCommentViewHolder) {
            HeadlineCommentViewHolder vxholder = (HeadlineCommentViewHolder) holder;
            // Footer rows never reach this branch, so position indexes the comments directly and
            // the footer's slot is never read from mData.
            HomeSameCityInfoRecommend.ItemsBean.CommentItemsBean bean = mData.get(position);
            vxholder.uiCommentTextView.setTextContent(bean.nickname,bean.content);
            vxholder.uiCommentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentListener.onCommentItemClicked();
                }
            });
        } else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder =(FooterViewHolder)holder;
            footerViewHolder.tvSeeMore.setVisibility(View.VISIBLE);
            footerViewHolder.tvSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentListener.onCommentItemClicked();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null){
            return 0;
        }
        // Worked example with the limit of 2: one or two comments give that many rows and no
        // footer. Five comments give 3 rows when collapsed (two comments plus the footer) or 5
        // when expanded.
        if (mData.size()<limitShowCount||mData.size()==limitShowCount){
            return mData.size();
        }else if (mData.size()>limitShowCount){
            return isShowAllDatas?mData.size():limitShowCount+1;
        }else {
            return 0;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Position 2 is the third row, the footer slot while collapsed; with two or fewer comments
        // the count never reaches it.
        if(!isShowAllDatas&&position+1==(limitShowCount+1)){
            return TYPE_FOOTER_VIEW;
        }else{
            return super.getItemViewType(position);
        }
    }

    /**
     * Keeps the given list object itself, so getCurrentData returns that same list. Later changes
     * to it appear after the next refresh.
     */
    public void setData(List<HomeSameCityInfoRecommend.ItemsBean.CommentItemsBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }
    class HeadlineCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ui_comment_text_view)
        UICommentTextView uiCommentTextView;
        public HeadlineCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_see_more)
        TextView tvSeeMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
