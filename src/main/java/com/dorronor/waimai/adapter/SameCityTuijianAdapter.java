/*
 * Shows a list of same-city recommendation posts in a RecyclerView. Every row inflates one layout
 * that holds three alternative sections, and the feed's defaultX value picks the section that is
 * shown: a picture-and-text style, a video style or a compact style. setSameCityInfoRecommendBean
 * has to be called before rows are bound, because it supplies both the feed-wide settings and the
 * item list. Tapping a row opens a web detail screen, the share button opens a share dialog, and
 * the like button posts a toggle to the server. When that request succeeds, zanMap, the item bean
 * and the counter text are updated together. Comment previews are handled by a nested adapter,
 * whose comment taps go to the listener set through setOnHeadlineItemWeightClick.
 */
package com.dorronor.waimai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MyPhotoViewPageActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend;
import com.dorronor.waimai.model.SameInfoZanBean;
import com.dorronor.waimai.model.ShareItem;
import com.dorronor.waimai.widget.GridViewForScrollView;
import com.dorronor.waimai.widget.RoundImageView;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sixit.textspan.TextTagSpan;
import com.sixit.textspan.Truss;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SameCityTuijianAdapter extends RecyclerView.Adapter<SameCityTuijianAdapter.SameCityTuijianViewHolder> {
    private static final String TAG = "SameCityTuijianAdapter";

    /**
     * dealIsZan and goShare cast this to Activity, and jumpSameInfoDetail starts its screen only
     * when it is one, so the adapter is expected to be built with an Activity.
     */
    private final Context context;
    /**
     * Feed wrapper read again on every bind, for its defaultX style value and its comment display
     * mode as well as its items.
     */
    private HomeSameCityInfoRecommend sameCityInfoRecommendBean;
    /**
     * Taken from the feed bean. It stays null until the first call to
     * setSameCityInfoRecommendBean, so getItemCount reports 0 until then.
     */
    private List<HomeSameCityInfoRecommend.ItemsBean> mRecommandItems;
    /**
     * Like flag per life_id. "0" means not liked and any other value counts as liked. Items with
     * the same life_id share one entry.
     */
    private Map<String, String> zanMap;
    /**
     * Overwritten from the feed's defaultX at the start of each bind, so the initial value only
     * matters before the first row is bound.
     */
    private String type = "1";  //1:图文   2：视频   3：精华

    public SameCityTuijianAdapter(Context context) {
        this.context = context;
        zanMap = new HashMap<>();
    }

    /**
     * Replaces the whole feed and redraws every row. The bean itself must not be null, because its
     * items list is read immediately; a null items list just gives an empty adapter.
     */
    public void setSameCityInfoRecommendBean(HomeSameCityInfoRecommend sameCityInfoRecommendBean) {
        this.sameCityInfoRecommendBean = sameCityInfoRecommendBean;
        mRecommandItems = sameCityInfoRecommendBean.items;
        notifyDataSetChanged();
    }

    /**
     * Requests the opposite of the current flag. A flag of "0" sends status "1", and any other
     * flag sends "0". The position is the one captured when the row was last bound.
     */
    public void onItemZanClick(int position, TextView view) {
        HomeSameCityInfoRecommend.ItemsBean itemClickBean = mRecommandItems.get(position);
        if (itemClickBean == null) {
            return;
        }
        // The flag comes from zanMap, not from the bean. After a successful toggle both hold the
        // new state.
        String is_zan = zanMap.get(itemClickBean.life_id);
        if (is_zan.equals("0")) {//没点赞
            Log.d(TAG, "onItemZanClick: 还没点赞" + itemClickBean.life_id);
            dealIsZan(itemClickBean.life_id, "1", view);
        } else {//已经点赞
            Log.d(TAG, "onItemZanClick: 已经点赞" + itemClickBean.life_id);
            dealIsZan(itemClickBean.life_id, "0", view);
        }
    }

    /**
     * Without a login token it only starts the login screen with request code 256, and no like is
     * sent. Otherwise it posts life_id and the wanted status to life/zan/zan. Local state changes
     * only when the reply's error field is "0". For example, if the counter shows "12", a
     * successful status "1" turns it into 13 on screen and in the bean, and a successful status
     * "0" turns it into 11.
     */
    private void dealIsZan(String life_id, String status, TextView view) {
        if (TextUtils.isEmpty(Api.TOKEN)) {   //没有登录
            Intent intent = Utils.getLoginIntent(context);
            ((Activity) context).startActivityForResult(intent, 256);
        } else {                             //已经登录
            JSONObject object = new JSONObject();
            try {
                object.put("life_id", life_id);
                object.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtils.postUrl(context, "life/zan/zan", object.toString(), false, new OnRequestSuccessCallback() {
                @Override
                public void onBeforeAnimate() {

                }

                @Override
                public void onErrorAnimate() {
                    Log.d(TAG, "onError: 点赞出错");
                }

                @Override
                public void onSuccess(String url, String Json) {
                    Log.d(TAG, "onNext: json=" + Json);
                    SameInfoZanBean bean = new Gson().fromJson(Json, SameInfoZanBean.class);
                    // The new count is derived from the counter text currently on screen, not from
                    // the bean, so that text has to parse as an integer.
                    int changeNum = Integer.parseInt(view.getText().toString());//原有的点赞数量
                    // On success the flag is written to zanMap, then to the bean through
                    // updateZanBean, and only then to the view, so a rebind shows the same state
                    // as the tapped counter.
                    if (bean.error.equals("0")) {
                        if (status.equals("1")) {//点赞
                            zanMap.put(life_id, "1");
                            changeNum++;
                            updateZanBean(life_id, "1", changeNum);
                            view.setText("" + changeNum);
                            view.setSelected(true);
                        } else {//取消点赞
                            zanMap.put(life_id, "0");
                            changeNum--;
                            updateZanBean(life_id, "0", changeNum);
                            view.setText("" + changeNum);
                            view.setSelected(false);
                        }
                    } else {
                        // On a non-zero error only the selected state is cleared. The count,
                        // zanMap and the bean keep their old values.
                        view.setSelected(false);
                    }
                }
            });
        }
    }

    /**
     * Loops over the whole list instead of stopping at the first match, so every entry carrying
     * this life_id gets the new flag and count, stored as a string.
     */
    private void updateZanBean(String life_id, String is_zan, int zan) {
        for (HomeSameCityInfoRecommend.ItemsBean item : mRecommandItems) {
            if (item != null && life_id.equals(item.life_id)) {
                item.is_zan = is_zan;
                item.zan = "" + zan;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the default view type, so one layout serves all styles and the style
        // is chosen in onBindViewHolder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public SameCityTuijianViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout containing all three sections is inflated for every row. attachToRoot is
        // false because RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.samecity_tuijian_layout1, parent, false);
        SameCityTuijianViewHolder sameCityTuijianViewHolder = new SameCityTuijianViewHolder(inflate);
        return sameCityTuijianViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SameCityTuijianViewHolder holder, int position) {
        // Before the feed is set nothing is bound, and the row keeps whatever it showed before.
        if (sameCityInfoRecommendBean == null) {
            return;
        }
        // The style comes from the feed rather than from the item, so all rows use the same style
        // for a given feed.
        type = sameCityInfoRecommendBean.defaultX;
        HomeSameCityInfoRecommend.ItemsBean itemsBean = mRecommandItems.get(position);
        String life_id = itemsBean.life_id;
        String is_zan = itemsBean.is_zan;
        // Seeding the map on every bind keeps a local toggle, because a successful like request
        // also updates the bean's is_zan and zan.
        zanMap.put(life_id, is_zan);
        if (itemsBean == null) {
            return;
        }
        // The click listener is set again on each bind, so a recycled row opens the item it
        // currently shows.
        holder.clRecommendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSameInfoDetail(itemsBean);
            }
        });

        if (type.equals("1")) {
            setShowStatus(1, holder);
            //type=1时图文展示样式
            holder.tvUsername.setText(itemsBean.nickname);
            Glide.with(context).load(itemsBean.face).into(holder.userPhoto);
            holder.tvDate.setText(itemsBean.format_dateline);
            // Old tags are always cleared, and new tags are added only when the item has some.
            initTags(holder, position, itemsBean);
            setStartTag(holder.tvContent, itemsBean.cate_title, itemsBean.content);
            // Only the value "1" shows the red-packet block, with the currency string put directly
            // in front of the amount. Any other value hides it.
            if (itemsBean.hongbao_status.equals("1")) {
                holder.hbAmount.setText(context.getString(R.string.rmb) + itemsBean.hongbao.hongbao_amount);
                holder.hbTitle.setText(itemsBean.hongbao.title);
                holder.llHongbao.setVisibility(View.VISIBLE);
            } else {
                holder.llHongbao.setVisibility(View.GONE);
            }
            holder.tvBrowse.setText("浏览" + itemsBean.views + "次");
            holder.tvZan.setText(itemsBean.zan);
            // The selected state comes from zanMap, which was just seeded from this item's is_zan.
            if (zanMap.get(life_id).equals("0")) {
                holder.tvZan.setSelected(false);
            } else {
                holder.tvZan.setSelected(true);
            }
            holder.tvComments.setText(itemsBean.comments);
            // The photo grid is filled only when media is present and hidden otherwise.
            if (itemsBean.media != null && itemsBean.media.size() > 0) {
                ArrayList<String> allPhotos = new ArrayList<>();
                for (HomeSameCityInfoRecommend.ItemsBean.MediaBean mediaBean : itemsBean.media) {
                    allPhotos.add(mediaBean.media);
                }
                showContentPhotos(holder, itemsBean, allPhotos);
            } else {
                holder.photoGridview.setVisibility(View.GONE);
            }
            holder.address.setText(itemsBean.addr);
            if (TextUtils.isEmpty(itemsBean.addr)) {
                holder.address.setVisibility(View.GONE);
            } else {
                holder.address.setVisibility(View.VISIBLE);
            }

            // A comment mode of "last_two" shows the preview list, and any other non-empty value
            // hides both the list and the see-more row. An empty mode leaves both exactly as the
            // recycled row had them.
            if (!TextUtils.isEmpty(sameCityInfoRecommendBean.comment)) {
                if (sameCityInfoRecommendBean.comment.equals("last_two")) {//展示热评
                    holder.lvComments.setVisibility(View.VISIBLE);
                    parseComments(holder, itemsBean);
                } else {//隐藏
                    holder.lvComments.setVisibility(View.GONE);
                    holder.llSeeMore.setVisibility(View.GONE);
                }
            }


            // The counter view itself is passed on, so the network reply updates the same TextView
            // that was tapped.
            holder.tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemZanClick(position, holder.tvZan);
                }
            });

            holder.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemShare(position);
                }
            });

        } else if (type.equals("2")) {
            //type=2时视频展示样式
            setShowStatus(2, holder);
            // The video style shows the view count as a bare number, unlike the picture style's
            // "浏览…次" text.
            holder.tvUsername2.setText(itemsBean.nickname);
            Glide.with(context).load(itemsBean.face).into(holder.userPhoto2);
            setStartTag(holder.tvContent2, itemsBean.cate_title, itemsBean.content);
            holder.tvBrowse2.setText(itemsBean.views);
            holder.tvZan2.setText(itemsBean.zan);
            holder.tvComments2.setText(itemsBean.comments);
            if (zanMap.get(life_id).equals("0")) {
                holder.tvZan2.setSelected(false);
            } else {
                holder.tvZan2.setSelected(true);
            }
            holder.tvDate2.setText(itemsBean.format_dateline);
            if (itemsBean.media != null && itemsBean.media.size() > 0) {
                holder.ivMedia2.setVisibility(View.VISIBLE);
                holder.tuijian2Media.setVisibility(View.VISIBLE);
                // Only the first media entry is used in this style, both for the thumbnail and for
                // the click.
                String mediaStr = itemsBean.media.get(0).media;
                // A URL counts as a video only when it contains both ".mp4" and "video". In that
                // case the play icon is shown, and a tap opens an external viewer instead of the
                // detail page.
                if (mediaStr.contains(".mp4") && mediaStr.contains("video")) {
                    holder.iconPlay.setVisibility(View.VISIBLE);
                } else {
                    holder.iconPlay.setVisibility(View.GONE);
                }
                // The thumbnail is loaded with 4dp rounded corners, converted to pixels by dip2px.
                Glide.with(context).load(mediaStr)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(dip2px(4))))
                        .into(holder.ivMedia2);
                holder.tuijian2Media.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaStr.contains(".mp4") && mediaStr.contains("video")) {
                            String url = mediaStr;
                            // The MIME type is derived from the URL's extension, so a URL ending
                            // in a.mp4 gives the extension mp4, which maps to video/mp4, and the
                            // view intent can find a player.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                            videoIntent.setDataAndType(Uri.parse(url), mimeType);
                            context.startActivity(videoIntent);
                        } else {
                            jumpSameInfoDetail(itemsBean);
                        }
                    }
                });
            } else {
                holder.ivMedia2.setVisibility(View.GONE);
                holder.tuijian2Media.setVisibility(View.GONE);
                holder.iconPlay.setVisibility(View.GONE);
            }
            holder.tvZan2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemZanClick(position, holder.tvZan2);
                }
            });
        } else {
            //type=3时精华展示样式
            setShowStatus(3, holder);
            // The title is empty here, so the tag span at the start of the text shows no title;
            // the category goes into its own text view instead.
            setStartTag(holder.tvContent3, "", itemsBean.content);
            holder.tvCommentType.setText(itemsBean.cate_title);
            holder.tvComments3.setText(itemsBean.comments);
            holder.tvDorronor.setText(itemsBean.nickname);
            // All three icons are hidden first and then switched on from the item. Type "1" shows
            // the photo icon, type "2" shows the play icon, and the red-packet icon is shown
            // unless hongbao_status is "0". This keeps recycled rows from carrying over old icons.
            holder.tvIConPho3.setVisibility(View.GONE);
            holder.tvIConPlay3.setVisibility(View.GONE);
            holder.tvIConLuckymoneys3.setVisibility(View.GONE);
            if (itemsBean.type.equals("1")) {
                holder.tvIConPho3.setVisibility(View.VISIBLE);
            } else {
                if (itemsBean.type.equals("2")) {
                    holder.tvIConPlay3.setVisibility(View.VISIBLE);
                } else {
                    holder.tvIConPho3.setVisibility(View.GONE);
                    holder.tvIConPlay3.setVisibility(View.GONE);
                }
            }
            if (itemsBean.hongbao_status.equals("0")) {
                holder.tvIConLuckymoneys3.setVisibility(View.GONE);
            } else {
                holder.tvIConLuckymoneys3.setVisibility(View.VISIBLE);
            }
            holder.tvDate3.setText(itemsBean.format_dateline);
        }

    }

    /**
     * Shares the link of the item at the position captured at bind time. A null entry is ignored.
     */
    private void onItemShare(int position) {
        HomeSameCityInfoRecommend.ItemsBean itemClickBean = mRecommandItems.get(position);
        if (itemClickBean == null) {
            return;
        }
        goShare(itemClickBean.link);
    }

    /**
     * Builds a share item with the launcher icon and the app name as the title, using the link as
     * both the description and the URL, and shows it in a share dialog tied to the hosting
     * Activity.
     */
    private void goShare(String url) {
        LogUtil.i("onShare" + url);
        ShareItem item = new ShareItem();
        item.setREImageRocs(R.mipmap.ic_launcher);
        item.setTitle(context.getResources().getString(R.string.app_name));
        item.setDescription(url);
        item.setUrl(url);
        ShareDialog dialog = new ShareDialog((Activity) context);
        dialog.setItem(item);
        dialog.show();
    }

    /**
     * Opens the post detail in UniWebActivity. It passes the item's link, micropage and life ids
     * together with the current token, coordinates and route URL, all as strings. The result comes
     * back to the Activity under request code 10010, and nothing happens when the context is not
     * an Activity.
     */
    private void jumpSameInfoDetail(HomeSameCityInfoRecommend.ItemsBean itemsBean) {
        LogUtil.d("jumpSameInfoDetail----");
        Intent intent = new Intent();
        intent.setClass(context, UniWebActivity.class);
        intent.putExtra("uni_type", "postdetails");
        intent.putExtra("uni_link", itemsBean.link);
        intent.putExtra("uni_micropage_id", itemsBean.micropage_id);
        intent.putExtra("uni_life_id", itemsBean.life_id);
        intent.putExtra("uni_token", Api.TOKEN);
        intent.putExtra("uni_lat", Api.LAT + "");
        intent.putExtra("uni_lng", Api.LON + "");
        intent.putExtra("uni_domain", Api.ROUTE_URL1);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10010);
        }
    }

    /**
     * Exactly one of the three sections is visible after this call. Any value other than 1 or 2
     * selects the third section.
     */
    private void setShowStatus(int type, SameCityTuijianViewHolder holder) {
        if (type == 1) {
            holder.llTuijian1.setVisibility(View.VISIBLE);
            holder.llTuijian2.setVisibility(View.GONE);
            holder.llTuijian3.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.llTuijian1.setVisibility(View.GONE);
            holder.llTuijian2.setVisibility(View.VISIBLE);
            holder.llTuijian3.setVisibility(View.GONE);
        } else {
            holder.llTuijian1.setVisibility(View.GONE);
            holder.llTuijian2.setVisibility(View.GONE);
            holder.llTuijian3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置回调监听
     *
     * @param onCommentItemWeightClick
     */
    public void setOnHeadlineItemWeightClick(OnCommentItemWeightClick onCommentItemWeightClick) {
        // The listener stored here receives comment taps from the preview lists built in
        // parseComments.
        this.onCommentItemWeightClick = onCommentItemWeightClick;
    }

    /**
     * 加载评论
     *
     * @param itemsBean
     */
    private void parseComments(SameCityTuijianViewHolder holder, HomeSameCityInfoRecommend.ItemsBean itemsBean) {
        // A new nested adapter and layout manager are created on every bind, so a recycled row
        // never keeps another item's comments. The see-more row appears only when the total count
        // is above 2: a comment count of "5" shows it with the text "5", while "2" hides it. The
        // count has to parse as an integer.
        if (itemsBean.comment_items != null && itemsBean.comment_items.size() > 0) {
            HomeItemCommentsRvAdapter infoCommentRecyclerViewAdapter = new HomeItemCommentsRvAdapter(context);
            LinearLayoutManager lvCommentsLayoutManager = new LinearLayoutManager(context);
            holder.lvComments.setLayoutManager(lvCommentsLayoutManager);
            holder.lvComments.setAdapter(infoCommentRecyclerViewAdapter);
            infoCommentRecyclerViewAdapter.setData(itemsBean.comment_items);
            if (Integer.parseInt(itemsBean.comments) > 2) {
                holder.llSeeMore.setVisibility(View.VISIBLE);
                holder.tvSeeMoreNum.setText(itemsBean.comments);
            } else {
                holder.llSeeMore.setVisibility(View.GONE);
            }
            // A tap on a specific comment is forwarded to the outer listener with its id, user
            // name, adapter and position. Any other tap inside the preview opens the post detail.
            infoCommentRecyclerViewAdapter.setOnCommentListener(new HomeItemCommentsRvAdapter.OnCommentListener() {
                @Override
                public void onComment(String commentId, String username, HomeItemCommentsRvAdapter commentRecyclerViewAdapter, int position) {
                    onCommentItemWeightClick.onCommentClicked(commentId, username, commentRecyclerViewAdapter, position);
                }

                @Override
                public void onCommentItemClicked() {
                    jumpSameInfoDetail(itemsBean);
                }
            });
            holder.lvComments.setVisibility(View.VISIBLE);
        } else {
            holder.lvComments.setVisibility(View.GONE);
        }
    }

    private OnCommentItemWeightClick onCommentItemWeightClick;

    /**
     * Within this class only onCommentClicked is invoked on the listener.
     */
    public interface OnCommentItemWeightClick {
        void onCommentClicked(String commentId, String username, HomeItemCommentsRvAdapter commentRecyclerViewAdapter, int position);

        void onCommentClick(int position, String comment);
    }


    /**
     * Builds one spanned text. The title is wrapped in a tag span with white 12sp text on the tag
     * background drawable, 74dp and 20dp passed as the span's radius and height arguments, and a
     * 5dp right margin. The plain content follows directly after the tag.
     */
    void setStartTag(TextView textView, String title, String content) {
        Truss truss = new Truss();
        int radius = dip2px(74);
        int height = dip2px(20);
        truss.pushSpan(new TextTagSpan(context, radius, height)
                .setRightMargin(dip2px(5))
                .setTextColor(Color.WHITE)
                .setTextSize(sp2px(12))
                .setBackground(R.drawable.tag_bacground_shape)
        ).append(title).popSpan().append(content);
        textView.setText(truss.build());
    }

    /**
     * Uses the system display metrics rather than the context's, and the cast truncates. For
     * example, at density 2.75, 4dp gives 11 pixels and 5dp gives 13.75, truncated to 13.
     */
    public static int dip2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Also based on the system metrics, so the system font scale applies. For example, 12sp at a
     * scaled density of 3 gives 36 pixels.
     */
    public static int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Fills the photo grid from the item's media list. allPhotos holds the same media URLs in the
     * same order and is shared with the click handler.
     */
    private void showContentPhotos(SameCityTuijianViewHolder holder, HomeSameCityInfoRecommend.ItemsBean itemsBean, final ArrayList<String> allPhotos) {

        List<HomeSameCityInfoRecommend.ItemsBean.MediaBean> data = itemsBean.getMedia();
        if (data != null && data.size() > 0) {
            SameCityRecommendMediaAdapter sameCityRecommendMediaAdapter = new SameCityRecommendMediaAdapter(context);
            holder.photoGridview.setAdapter(sameCityRecommendMediaAdapter);
            holder.photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtil.d("图片" + position + "被点击了");
                    // Tap rules: position 0 opens an external player when the first URL looks like
                    // a video, and position 2 opens the detail page. Every other tap, including
                    // position 0 with a non-video URL, opens the photo viewer with the full URL
                    // list.
                    if (position == 0) {
                        if (allPhotos.get(0).contains(".mp4") && allPhotos.get(0).contains("video")) {
                            String url = allPhotos.get(0);
                            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                            videoIntent.setDataAndType(Uri.parse(url), mimeType);
                            context.startActivity(videoIntent);
                            return;
                        }
                    }
                    if (position == 2) {
                        jumpSameInfoDetail(itemsBean);
                        return;
                    }
                    Intent intent = new Intent(context, MyPhotoViewPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("photos", allPhotos);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            sameCityRecommendMediaAdapter.setData(data);
            holder.photoGridview.setVisibility(View.VISIBLE);
        } else {
            holder.photoGridview.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the old tag views first, then builds one TextView per tag with a white rounded
     * background, a 1-pixel border and text in the tag's color, 12sp text, 5dp top and left
     * margins, and 10dp by 3dp padding.
     */
    private void initTags(SameCityTuijianViewHolder holder, int position, HomeSameCityInfoRecommend.ItemsBean itemsBean) {
        if (itemsBean == null) {
            return;
        }
        holder.infoTags.removeAllViews();
        List<HomeSameCityInfoRecommend.ItemsBean.TagsBean> tagList = itemsBean.tags;
        if (tagList == null || tagList.size() <= 0) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            TextView textView = new TextView(context);
            int radius = 2;//设置圆角半径
            // The tag color must be a string that Color.parseColor accepts, such as "#ff5500", or
            // it throws an IllegalArgumentException.
            int tagColor = Color.parseColor(tagList.get(i).color);
            int bgColor = Color.parseColor("#ffffff");
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(bgColor);
            gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            gd.setStroke(1, tagColor);
            gd.setGradientType(GradientDrawable.RECTANGLE);
            textView.setBackgroundDrawable(gd);
            textView.setTextColor(tagColor);
            textView.setText(tagList.get(i).title);
            textView.setTextSize(12);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(DensityUtil.dip2px(context, 5),
                    DensityUtil.dip2px(context, 5), 0, 0);
            // tag_id has to parse as an integer because it becomes the view id. The list index is
            // stored as the view tag.
            textView.setId(Integer.parseInt(tagList.get(i).tag_id));
            textView.setTag(i);
            textView.setLayoutParams(linearParams);
            textView.setPadding(DensityUtil.dip2px(context, 10),
                    DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 10),
                    DensityUtil.dip2px(context, 3));
            holder.infoTags.addView(textView);
        }

    }


    @Override
    public int getItemCount() {
        // Reports 0 until a feed with a non-null items list has been set.
        return mRecommandItems != null ? mRecommandItems.size() : 0;
    }

    /**
     * Holds the views of all three row sections. The fields are package-private so the generated
     * ButterKnife binding can write them directly.
     */
    class SameCityTuijianViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_recommend_item)
        ConstraintLayout clRecommendItem;
        @BindView(R.id.user_photo)
        RoundImageView userPhoto;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.info_tags)
        FlowLayout infoTags;
        @BindView(R.id.photo_gridview)
        GridViewForScrollView photoGridview;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.ll_userinfo)
        LinearLayout llUserinfo;
        @BindView(R.id.lv_comments)
        RecyclerView lvComments;
        @BindView(R.id.ll_tuijian1)
        LinearLayout llTuijian1;
        @BindView(R.id.hb_amount)
        TextView hbAmount;
        @BindView(R.id.hb_title)
        TextView hbTitle;
        @BindView(R.id.ll_hongbao)
        LinearLayout llHongbao;
        @BindView(R.id.tv_browse)
        TextView tvBrowse;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.tv_zan)
        TextView tvZan;
        @BindView(R.id.tv_comments)
        TextView tvComments;
        @BindView(R.id.ll_tuijian2)
        LinearLayout llTuijian2;
        @BindView(R.id.user_photo2)
        RoundImageView userPhoto2;
        @BindView(R.id.tv_username2)
        TextView tvUsername2;
        @BindView(R.id.tv_content2)
        TextView tvContent2;
        @BindView(R.id.tv_browse2)
        TextView tvBrowse2;
        @BindView(R.id.tv_zan2)
        TextView tvZan2;
        @BindView(R.id.tv_comments2)
        TextView tvComments2;
        @BindView(R.id.ll_other_data)
        LinearLayout llOtherData;
        @BindView(R.id.tv_date2)
        TextView tvDate2;
        @BindView(R.id.iv_media2)
        ImageView ivMedia2;
        @BindView(R.id.icon_play)
        ImageView iconPlay;
        @BindView(R.id.tuijian2_media)
        RelativeLayout tuijian2Media;
        @BindView(R.id.ll_tuijian3)
        LinearLayout llTuijian3;
        @BindView(R.id.tv_comments3)
        TextView tvComments3;
        @BindView(R.id.icon_pho3)
        TextView tvIConPho3;
        @BindView(R.id.icon_paly3)
        TextView tvIConPlay3;
        @BindView(R.id.icon_luckymoneys3)
        TextView tvIConLuckymoneys3;
        @BindView(R.id.tv_date3)
        TextView tvDate3;
        @BindView(R.id.tv_content3)
        TextView tvContent3;
        @BindView(R.id.tv_comment_type)
        TextView tvCommentType;
        @BindView(R.id.tv_dorronor)
        TextView tvDorronor;
        @BindView(R.id.ll_see_more)
        LinearLayout llSeeMore;
        @BindView(R.id.tv_seemore_num)
        TextView tvSeeMoreNum;

        /**
         * ButterKnife.bind fills every annotated field from the row view right after construction,
         * before any bind call reads them.
         */
        public SameCityTuijianViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
