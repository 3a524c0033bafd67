/*
 * Builds a delivery listing screen with a vertical item list and a horizontal strip of category
 * cards, both filled from fixed lists created in onCreateView, and swaps two header layouts as the
 * scroll offset crosses 246dp. Tapping a list item opens a detail popup at the top of the window.
 * Tapping the filter bar toggles filterState; only the switch from 0 to 1 opens a filter popup at
 * the bottom, holding a category grid, a sort grid and a price range bar. Both popups share the
 * mPopWindow field and dim the activity window through setBackgroundAlpha. That method also
 * attaches the dismiss listener that restores full opacity, so it must run after mPopWindow is
 * assigned.
 */
package com.dorronor.waimai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.FastDeliveryNewAdapter;
import com.dorronor.waimai.adapter.FastDeliveryNewFenAdapter;
import com.dorronor.waimai.adapter.FastDeliveryNewHorAdapter;
import com.dorronor.waimai.adapter.FastDeliveryNewZongAdapter;
import com.dorronor.waimai.interfaces.OnItemClickListenerLzd;
import com.dorronor.waimai.interfaces.OnItemClickListenerLzd1;
import com.dorronor.waimai.interfaces.OnItemClickListenerLzdV;
import com.dorronor.waimai.model.FastdenewModel;
import com.dorronor.waimai.model.FastdenewfenModel;
import com.dorronor.waimai.model.FastdenewhorModel;
import com.dorronor.waimai.model.FastdenewzongModel;
import com.dorronor.waimai.utils.ViewUtils;
import com.dorronor.waimai.widget.MyScrollView;

import java.util.ArrayList;

public class FastDeliveryFragment_new extends Fragment implements View.OnClickListener, OnRequestSuccessCallback {

    private TextView tvAddress;
    private ImageView iv_search;
    /**
     * Flips between 0 and 1 on each tap of shax_f in onClick; a tap in state 0 opens the filter
     * popup, and a tap in state 1 only clears the highlight and sets the state back to 0.
     */
    private int filterState = 0; // 0代表初始 1代表筛选

    private RecyclerView recyclerview_hor;//横向换一换
    private RecyclerView mRecyclerView;//列表布局
    private ArrayList<FastdenewModel> data_new;
    private ArrayList<FastdenewhorModel> data_newhor;
    private FastDeliveryNewAdapter adapter;//大布局adapter
    private FastDeliveryNewHorAdapter adapter_hor;//小布局横向adapter

    private LinearLayout shax_f;

    private RelativeLayout layout_lzd;
    private LinearLayout layout_lzd1;
    private LinearLayout layout_lzd2;
    private RelativeLayout layout_lzd4;

    /**
     * Both heights are stored in pixels; topHeight1 is the scroll offset at which the header
     * layouts are swapped.
     */
    private int topHeight;
    private int topHeight1;
    private MyScrollView scroll;

    /**
     * Holds whichever popup was opened last, since showPopupWindow and showpopdetail each
     * overwrite it; setBackgroundAlpha attaches its dismiss listener to the value held here at
     * call time.
     */
    private PopupWindow mPopWindow;

    private FastDeliveryNewFenAdapter adapter_fen;
    private FastDeliveryNewZongAdapter adapter_zong;
    private ArrayList<FastdenewfenModel> data_fen;
    private ArrayList<FastdenewzongModel> data_zong;

    private RecyclerView recycler_fenlei;
    private RecyclerView recycler_zong;

    private RangeSeekBar sb_range;

    private LinearLayout linear;
    private LinearLayout linear_1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_waimai_fast_delivery_shsxlb, container, false);
        // The dp values are converted by ViewUtils.dip2px each time the view is created, so the
        // threshold follows the current device density.
        topHeight = ViewUtils.dip2px(getActivity(), 20);
        topHeight1 = ViewUtils.dip2px(getActivity(), 246);

        mRecyclerView = (RecyclerView)root.findViewById(R.id.recyclerview);

        layout_lzd = (RelativeLayout)root.findViewById(com.heshi.waimai.R.id.layout_lzd);
        layout_lzd1 = (LinearLayout)root.findViewById(com.heshi.waimai.R.id.layout_lzd1);
        layout_lzd2 = (LinearLayout)root.findViewById(R.id.layout_lzd2);
        layout_lzd4 = (RelativeLayout)root.findViewById(com.heshi.waimai.R.id.layout_lzd4);

        scroll = (MyScrollView)root.findViewById(com.heshi.waimai.R.id.scroll);
        // Runs on every scroll change with the new vertical offset t. Once t reaches topHeight1,
        // layout_lzd1 is hidden and layout_lzd2 shown, and scrolling back above it reverses this.
        // After any scroll event exactly one of the two is visible.
        scroll.setScrollChangeListener(new MyScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChangedListener(int l, int t,
                                                int oldl, int oldt) {
                Log.d("test", "当前x：" + l + "当前y:" + t);

                if (t >= topHeight1){
                    layout_lzd1.setVisibility(View.GONE);
                    layout_lzd2.setVisibility(View.VISIBLE);
                }else {
                    layout_lzd1.setVisibility(View.VISIBLE);
                    layout_lzd2.setVisibility(View.GONE);
                }

            }
        });

        shax_f = (LinearLayout) root.findViewById(com.heshi.waimai.R.id.shax_f);

        shax_f.setOnClickListener(this);

        recyclerview_hor = (RecyclerView)root.findViewById(R.id.recyclerview_hor);


        // Five entries that differ only in their first argument; each passes the demo_lzd mipmap
        // resource id, turned into a decimal string, as its second argument.
        data_new = new ArrayList<FastdenewModel>();

        FastdenewModel fasta = new FastdenewModel("1",String.valueOf(R.mipmap.demo_lzd),"1","1","1",
                "1","1","1","1","1","1");
        data_new.add(fasta);

        FastdenewModel fastb = new FastdenewModel("2",String.valueOf(R.mipmap.demo_lzd),"1","1","1",
                "1","1","1","1","1","1");
        data_new.add(fastb);

        FastdenewModel fastc = new FastdenewModel("3",String.valueOf(R.mipmap.demo_lzd),"1","1","1",
                "1","1","1","1","1","1");
        data_new.add(fastc);

        FastdenewModel fastd = new FastdenewModel("4",String.valueOf(R.mipmap.demo_lzd),"1","1","1",
                "1","1","1","1","1","1");
        data_new.add(fastd);

        FastdenewModel faste = new FastdenewModel("5",String.valueOf(R.mipmap.demo_lzd),"1","1","1",
                "1","1","1","1","1","1");
        data_new.add(faste);

        // Four cards for the horizontal strip, each built from an id, a title and a subtitle.
        data_newhor = new ArrayList<FastdenewhorModel>();
        FastdenewhorModel fasth = new FastdenewhorModel("1","十元专区","人气甄选");
        data_newhor.add(fasth);

        FastdenewhorModel fasti = new FastdenewhorModel("2","二十元专区","价格区间");
        data_newhor.add(fasti);

        FastdenewhorModel fastj = new FastdenewhorModel("3","星悦爆款","价格随心");
        data_newhor.add(fastj);

        FastdenewhorModel fastk = new FastdenewhorModel("4","三十元专区","高大上");
        data_newhor.add(fastk);

        adapter = new FastDeliveryNewAdapter(getActivity(), data_new);
        // The tapped position is ignored, so every list item opens the same detail popup.
        adapter.setOnItemClickListener(new OnItemClickListenerLzdV() {
            @Override
            public void onItemClick(View view, int postion) {
                showpopdetail();
            }
        });

        // Span count 1 with orientation 1 (vertical) gives a single column. Nested scrolling is
        // off so the list moves with the enclosing MyScrollView, whose offset drives the header
        // swap above.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, 1, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        adapter_hor = new FastDeliveryNewHorAdapter(getActivity(), data_newhor);
        recyclerview_hor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerview_hor.setItemAnimator(new DefaultItemAnimator());
        recyclerview_hor.setAdapter(adapter_hor);

        return root;
    }


    /**
     * Divides pixels by the display density and adds 0.5 before the int cast to round to the
     * nearest dp; for example, 100px at density 3.0 gives 33.33 + 0.5 = 33.83, which casts to 33.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onBeforeAnimate() {

    }

    @Override
    public void onErrorAnimate() {

    }

    @Override
    public void onSuccess(String url, String Json) {

    }


    @Override
    public void onClick(View v) {
        // Entering state 1 sets the line_lzd background as a highlight before showing the popup;
        // leaving it removes the background.
        if (v.getId() == com.heshi.waimai.R.id.shax_f) {
            if (filterState == 0) {
                shax_f.setBackgroundResource(R.mipmap.line_lzd);
                showPopupWindow();
                filterState = 1;
            } else {
                shax_f.setBackground(null);
                filterState = 0;
            }
        }
    }


    /***************popwindow筛选**********************************/
    private void showPopupWindow() {

        // Inflated with a null parent, so the popup size comes from the PopupWindow constructor:
        // full width and content height.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuplayout_tj, null);

        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The final local copy lets the close button dismiss this exact popup even after
        // mPopWindow has been replaced by a later popup.
        final PopupWindow popWindow = mPopWindow;


        ImageView closepop = (ImageView) contentView.findViewById(R.id.closepop);

        recycler_fenlei = (RecyclerView) contentView.findViewById(R.id.recycler_fenlei);

        linear = (LinearLayout) contentView.findViewById(R.id.linear);
        linear_1 = (LinearLayout) contentView.findViewById(R.id.linear_1);

        sb_range = (RangeSeekBar) contentView.findViewById(R.id.sb_range);
        // The range indicator text is formatted with two decimal places.
        sb_range.setIndicatorTextDecimalFormat("0.00");
        sb_range.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // The category grid gets ten entries, each built from an id string and a title.
        data_fen = new ArrayList<FastdenewfenModel>();
        FastdenewfenModel fastdenew = new FastdenewfenModel("1","自定义专区");
        data_fen.add(fastdenew);

        FastdenewfenModel fastdenew1 = new FastdenewfenModel("2","十元专区");
        data_fen.add(fastdenew1);

        FastdenewfenModel fastdenew2 = new FastdenewfenModel("3","二十元专区");
        data_fen.add(fastdenew2);

        FastdenewfenModel fastdenew3 = new FastdenewfenModel("4","价钱区");
        data_fen.add(fastdenew3);

        FastdenewfenModel fastdenew5 = new FastdenewfenModel("5","星悦爆款");
        data_fen.add(fastdenew5);

        FastdenewfenModel fastdenew51 = new FastdenewfenModel("6","单人套餐");
        data_fen.add(fastdenew51);

        FastdenewfenModel fastdenew6 = new FastdenewfenModel("7","双人套餐");
        data_fen.add(fastdenew6);

        FastdenewfenModel fastdenew7 = new FastdenewfenModel("8","多人套餐");
        data_fen.add(fastdenew7);

        FastdenewfenModel fastdenew77 = new FastdenewfenModel("8","多人套餐");
        data_fen.add(fastdenew77);

        FastdenewfenModel fastdenew777 = new FastdenewfenModel("8","多人套餐");
        data_fen.add(fastdenew777);

        adapter_fen = new FastDeliveryNewFenAdapter(getActivity(),data_fen);
        // Each tap shows the tapped title as a toast. Only the title "自定义专区" changes the panel,
        // hiding linear_1 and showing linear; no other title switches them back.
        adapter_fen.setOnItemClickListener(new OnItemClickListenerLzd() {
            @Override
            public void onItemClick(View view, int postion) {
                ToastUtil.show(data_fen.get(postion).getTitle());

                if (data_fen.get(postion).getTitle().equals("自定义专区")){

                    linear_1.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);

                }

            }
        });
        // Three columns, laid out vertically.
        recycler_fenlei.setLayoutManager(new GridLayoutManager(getActivity(), 3, 1, false));
        recycler_fenlei.setItemAnimator(new DefaultItemAnimator());
        recycler_fenlei.setAdapter(adapter_fen);


        recycler_zong = (RecyclerView) contentView.findViewById(R.id.recycler_zong);

        data_zong = new ArrayList<FastdenewzongModel>();
        FastdenewzongModel fastdenewzong = new FastdenewzongModel("1","从高到低");
        data_zong.add(fastdenewzong);

        FastdenewzongModel fastdenew1zong = new FastdenewzongModel("2","从低到高");
        data_zong.add(fastdenew1zong);

        FastdenewzongModel fastdenew2zong = new FastdenewzongModel("3","最多人选");
        data_zong.add(fastdenew2zong);

        FastdenewzongModel fastdenew3zong = new FastdenewzongModel("4","综合排序");
        data_zong.add(fastdenew3zong);


        adapter_zong = new FastDeliveryNewZongAdapter(getActivity(),data_zong);
        // Sort taps only toast the zero-based position; for example, tapping "最多人选" shows "2".
        adapter_zong.setOnItemClickListener(new OnItemClickListenerLzd1() {
            @Override
            public void onItemClick(View view, int postion) {
                ToastUtil.show(String.valueOf(postion));
            }
        });
        recycler_zong.setLayoutManager(new GridLayoutManager(getActivity(), 3, 1, false));
        recycler_zong.setItemAnimator(new DefaultItemAnimator());
        recycler_zong.setAdapter(adapter_zong);

        // Resets window alpha to 1 after dismissing; the dismiss listener set in
        // setBackgroundAlpha does the same, so opacity is restored on either path.
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popWindow.dismiss();

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // Must follow the assignment of mPopWindow, because it sets the dismiss listener on the
        // field's current value. The focusable flag then overrides the true passed to the
        // constructor, so the popup ends up not focusable.
        setBackgroundAlpha(0.5f);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        // Shown at the bottom edge with no offset.
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 设置背景阴影
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // With 0.5, both alpha and dimAmount become 0.5 and FLAG_DIM_BEHIND is added; only a value
        // exactly equal to 1 clears the flag instead.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);

        // Registered on every call, replacing any earlier listener on that popup; it resets only
        // alpha to 1, leaving dimAmount and FLAG_DIM_BEHIND as set above.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }


    /***************popwindow商品详情**********************************/
    private void showpopdetail(){
        // Built the same way as the filter popup, with a full-width, content-height window and a
        // close button that dismisses this instance and restores alpha.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuplayout_detail, null);

        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final PopupWindow popWindow = mPopWindow;


        ImageView closepop = (ImageView) contentView.findViewById(R.id.closepop);
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popWindow.dismiss();

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        setBackgroundAlpha(0.5f);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        // Unlike the filter popup, this one is shown at the top edge with no offset.
        mPopWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);
    }
}
