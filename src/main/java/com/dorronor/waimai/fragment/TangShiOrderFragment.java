/*
 * Shows a paged list of dine-in orders in a pull-to-refresh, load-more list, fetching each page by
 * posting its number to the dine-in order index endpoint. A refresh resets page to 1; onSuccess
 * parses the reply and BindViewByData either replaces or extends mOrederDataList, the list handed
 * to the adapter. The isFresh flag marks a request in flight and gates both scroll cancelling and
 * scrollToTop. mPostion remembers the last tapped row so a payment-success event on the EventBus
 * can open that order's details. Refreshes also start on resume and when the fragment is shown
 * again, but only while Api.TOKEN is non-empty.
 */
package com.dorronor.waimai.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.heshi.waimai.R;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.model.Response_OrderFragment;
import com.dorronor.common.model.ShopOrderModel;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.activity.OrderDetailsActivity;
import com.dorronor.waimai.activity.OrderDetailsGMSActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.adapter.TangShiOrderAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TangShiOrderFragment extends WaiMai_BaseFragment implements OnRequestSuccessCallback {
    public static final String TAG = "TangShiOrderFragment";

    private static final int REQUEST_CODE_REFUND = 18;

    @BindView(R.id.content_view)
    LRecyclerView orderReclcleView;
    @BindView(com.dorronor.waimai.R.id.multiplestatusview)
    MultipleStatusView statusview;

    @BindView(com.dorronor.waimai.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dorronor.waimai.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.dorronor.waimai.R.id.tv_sub_title)
    TextView tvSubTitle;

    /**
     * Set by requestData and cleared when BindViewByData or requestFailed finishes, so it is true
     * for the whole time a page request is outstanding.
     */
    boolean isFresh = false;
    /**
     * Page number sent to the server; BindViewByData reads it to choose between replacing the list
     * (1) and appending (above 1).
     */
    private int page=1;

    private  TangShiOrderAdapter orderAdapter;

    /**
     * Rows are looked up here by adapter position in the click and event handlers, so it must stay
     * in step with what the adapter shows.
     */
    private ArrayList<ShopOrderModel> mOrederDataList = new ArrayList<>();
    private Unbinder unbinder;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Stays -1 until a row is tapped; onMessageEvent checks it against the list bounds before
     * using it.
     */
    private int mPostion = -1;
    private boolean isVisible = true;

    @Override
    protected View initView() {
        View rootview=null;
        rootview = LayoutInflater.from(mContext).inflate(com.dorronor.waimai.R.layout.fragment_waimai_order, null);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, rootview);
        // Registration pairs with the unregister in onDestroy; onMessageEvent only receives events
        // in between.
        EventBus.getDefault().register(this);
        return rootview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initData() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().finish();

            }
        });

        tvTitle.setText("订单");

        orderAdapter=new TangShiOrderAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(orderAdapter);
        orderReclcleView.setAdapter(mLRecyclerViewAdapter);
        orderReclcleView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(com.dorronor.waimai.R.dimen.dp_10)
                .setColorResource(com.dorronor.waimai.R.color.background)
                .build();
        //标明分割线的宽高及颜色
        orderReclcleView.addItemDecoration(divider);
        orderReclcleView.setHeaderViewColor(com.dorronor.waimai.R.color.themColor, com.dorronor.waimai.R.color.themColor, com.dorronor.waimai.R.color.background);
        orderReclcleView.setFooterViewColor(com.dorronor.waimai.R.color.themColor, com.dorronor.waimai.R.color.themColor, com.dorronor.waimai.R.color.background);
        orderReclcleView.setFooterViewHint("拼命加载中","已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        orderReclcleView.setRefreshProgressStyle(22);
        orderReclcleView.setLoadingMoreProgressStyle(22);

        //监听滚动，取消下载任务
        orderReclcleView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {  }

            @Override
            public void onScrollDown() {
            }
            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // While a request is outstanding, a vertical scroll of more than 10 ends the
                // refresh indicator as if zero rows arrived and asks OkGo to cancel requests under
                // this tag.
                if (isFresh) {
                    if (distanceY > 10) {
                        orderReclcleView.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        OkGo.getInstance().cancelTag(this);
                    }
                }
            }
            @Override
            public void onScrollStateChanged(int state) {
            }
        });
        orderReclcleView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing comes before page is reset to 1 so the reply's rows replace the old
                // ones instead of being appended.
                orderAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page);
            }
        });


        orderReclcleView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so BindViewByData sees a value above 1
                // and appends, e.g. going from page 2 to 3 sends {"page":3}.
                page++;
                requestData(page);
            }
        });

        statusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.isFastDoubleClick suppresses rapid repeated taps so retry does not start
                // overlapping refreshes.
                if (!Utils.isFastDoubleClick()){
                    orderReclcleView.refresh();
                }
            }
        });


        orderAdapter.setOnClickListener(new TangShiOrderAdapter.OnClickListener() {
            @Override
            public void OnClick(String tag, int postion) {
                mPostion = postion;
                // "all" opens the order's link in WebActivity only when the link is non-empty;
                // "goShop" opens ShopActivity with the order's shop id; any other tag only records
                // the position.
                switch (tag){
                    case "all":
                        String link = mOrederDataList.get(postion).link;
                        if(!TextUtils.isEmpty(link)){
                            startActivity(WebActivity.buildIntent(getContext(),link));
                        }
                        break;
                    case "goShop":
                        //店铺
                        Intent intent = new Intent(getContext(),ShopActivity.class);
                        intent.putExtra(ShopActivity.SHOP_ID,mOrederDataList.get(postion).getShop_id());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token no list is requested, so the view keeps whatever it last showed.
        if (!TextUtils.isEmpty(Api.TOKEN)) {
            orderReclcleView.refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The field tracks visibility so a refresh runs only when the fragment is shown again, not
        // when it is hidden.
        isVisible = !hidden;
        if (isVisible && !TextUtils.isEmpty(Api.TOKEN)){
            orderReclcleView.refresh();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds a body such as {"page":1}, marks the request in flight and posts it; the endpoint
     * path passed here is the same string onSuccess switches on. A JSON error is printed and no
     * request is sent.
     */
    private void requestData(int page) {
        try {
            JSONObject mJson = new JSONObject();
            mJson.put("page", page);
            String content = mJson.toString();
            isFresh = true;
            HttpUtils.postUrl(getActivity(), "client/dinein/order/index", content, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Stops the indicator with zero new rows, shows the error view and clears the in-flight flag
     * so scrollToTop works again.
     */
    private void requestFailed() {
        orderReclcleView.refreshComplete(0);
        statusview.showError();
        isFresh = false;
    }

    @Override
    public void onSuccess(String type, String response) {

        try {
            Gson gson = new Gson();
            switch (type) {
                case "client/dinein/order/index":
                    Response_OrderFragment responseBean = gson.fromJson(response, Response_OrderFragment.class);
                    // Code "0" means success; any other code goes to Utils.exit with that code,
                    // shows the server message and falls to the error view. A missing error field
                    // or bad JSON throws inside the try and ends in the generic failure path.
                    switch (responseBean.error) {
                        case "0":
                            {
                                BindViewByData(responseBean.data.items);
                            }

                            break;
                        default:
                            Utils.exit(getActivity(), responseBean.error);
                            ToastUtil.show(responseBean.message);
                            requestFailed();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            ToastUtil.show("出现异常");
            requestFailed();
        }
    }

    @Override
    public void onErrorAnimate() {
        requestFailed();
    }

    @Override
    public void onBeforeAnimate() {
    }

    private void BindViewByData(ArrayList<ShopOrderModel> mOrederList) {
        // statusview becomes null once ButterKnife has unbound the views, so a late reply is
        // dropped and only the flag is cleared.
        if (statusview == null) {
            isFresh = false;
            return;
        }
        statusview.showContent();
        // On page 1 the list is replaced and an empty reply shows the empty view; on later pages
        // rows are appended, and an empty page, e.g. page 4 returning 0 items, marks the list as
        // having no more.
        if (page == 1) {
            mOrederDataList.clear();
            mOrederDataList.addAll(mOrederList);
            if (mOrederDataList.size() <= 0) {
                statusview.showEmpty();
            }
        } else if (page > 1) {
            if (mOrederList.size() > 0) {
                mOrederDataList.addAll(mOrederList);
            } else {
                orderReclcleView.setNoMore(true);
            }
        }

        orderAdapter.setDataList(mOrederDataList);
        orderAdapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        // The count passed is the number of rows in this reply, not the total shown.
        orderReclcleView.refreshComplete(mOrederList.size());
        isFresh = false;
    }


    @Subscribe
    public void onMessageEvent(RefreshEvent message) {
        // Acts only on the "weixin_pay_success" message and only with a tapped row still inside
        // the list; MyApplication.MAP chooses which details screen handles the order id.
        if(message.getmMsg().equals("weixin_pay_success") && mPostion >= 0 && mPostion < mOrederDataList.size()){
            Intent intent = new Intent();
            if(MyApplication.MAP.equals(Api.GAODE)){
                intent.setClass(getContext(), OrderDetailsActivity.class);
            }else if(MyApplication.MAP.equals(Api.GOOGLE)){
                intent.setClass(getContext(), OrderDetailsGMSActivity.class);
            }
            intent.putExtra(OrderDetailsActivity.ORDER_ID,mOrederDataList.get(mPostion).getOrder_id());
            startActivity(intent);
        }
    }

    public void scrollToTop (){
        // Ignored while a request is outstanding so a second refresh does not overlap the first.
        if (!isFresh){
            orderReclcleView.smoothScrollToPosition(0);
            orderReclcleView.refresh();
        }
    }
}
