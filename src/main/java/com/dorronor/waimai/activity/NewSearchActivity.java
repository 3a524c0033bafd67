/*
 * Runs the search screen: a text box with history and hot keyword tags, and a paged list of shop
 * results loaded from the server. onCreate builds the title animation sets, wires views and
 * listeners, then loads hot words and local history together and, if a keyword was passed in,
 * searches at once. Searches from the button, a tag, pull-to-refresh or load-more all go through
 * searchData, which reads the text box and the shared currentPage. Focus on the text box switches
 * the title between two constraint sets and shows the tag panel. Results hide that panel.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.SearchAdapter;
import com.dorronor.waimai.litepal.SearchHistory;
import com.dorronor.waimai.model.HotSearchData;
import com.dorronor.waimai.model.SearchDataBean;
import com.dorronor.common.utils.GsonConvertForRx;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class NewSearchActivity extends AppCompatActivity {

    public static final String TAG = "NewSearchActivity";
    @BindView(com.heshi.waimai.R.id.iv_back)
    ImageView ivBack;
    @BindView(com.heshi.waimai.R.id.tv_btn)
    TextView tvBtn;
    @BindView(com.heshi.waimai.R.id.et_search)
    EditText etSearch;
    @BindView(com.heshi.waimai.R.id.cl_title)
    ConstraintLayout clTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.rv_shop)
    RecyclerView rvShop;
    @BindView(R.id.srl_referesh)
    SmartRefreshLayout srlReferesh;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.tfl_history_search)
    TagFlowLayout tflHistorySearch;
    @BindView(R.id.rl_history_search)
    RelativeLayout rlHistorySearch;
    @BindView(R.id.tfl_hot_search)
    TagFlowLayout tflHotSearch;
    @BindView(com.heshi.waimai.R.id.ll_hot_search)
    LinearLayout llHotSearch;
    @BindView(R.id.nsv_list)
    NestedScrollView nsvList;
    /**
     * start holds the title layout as inflated and end holds the layout from
     * search_title_animator; animate switches between them.
     */
    private ConstraintSet start;
    private ConstraintSet end;
    /**
     * One-based page of the last search sent; reset to 1 for a new keyword, raised by load-more,
     * lowered again when a later page fails or comes back empty.
     */
    private int currentPage = 1;
    private SearchAdapter searchAdapter;
    private TagAdapter<SearchHistory> historyTagAdapter;
    private TagAdapter<String> hotTagAdapter;
    /**
     * Backing list of the history tag adapter; updateHistorySearchData clears and refills this
     * same list so the adapter sees changes after notifyDataChanged.
     */
    private List<SearchHistory> mSearchHistories;
    /**
     * Collects the network and database subscriptions made in initData, updateHistorySearchData
     * and searchData.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarTextColor(getWindow());
        setContentView(R.layout.activity_nes_search);
        ButterKnife.bind(this);
        // initAnimator must run before initView, because subscribing to focus changes in initView
        // can call animate straight away, and animate needs start and end.
        initAnimator();
        initView();
        initData();
        // A keyword passed in the intent is put in the box with the cursor at its end and searched
        // at once, without adding it to history.
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            etSearch.setText(keyword);
            etSearch.setSelection(etSearch.getText().length());
            searchData();
        }
    }

    private void initData() {
        compositeDisposable = new CompositeDisposable();
        mSearchHistories = new ArrayList<>();
        // zip waits for both the hot-word request and the history query and pairs their single
        // results into one SearchData; if either fails, the error is only printed and the tag
        // views are not filled.
        Disposable disposable = Flowable.zip(
                // 获取热词
                HttpUtils.postWithObserver("client/waimai/shop/hotsearch", null)
                        .map(new GsonConvertForRx<BaseResponse<HotSearchData>>() {
                        })
                        .map(BaseResponse::getData),
                // 获取历史记录
                getHistorySearchFlowable(),
                (SearchData::new)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTagDataReceive, Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    /**
     * Reads all saved SearchHistory rows in one emission and then completes; the caller picks the
     * thread through subscribeOn.
     */
    private Flowable<List<SearchHistory>> getHistorySearchFlowable() {
        return Flowable.create(emitter -> {
            emitter.onNext(DataSupport.findAll(SearchHistory.class));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Fills the history and hot tag panels once both sources have answered; the history section is
     * hidden when there are no saved entries.
     */
    private void onSearchTagDataReceive(SearchData searchData) {
        List<SearchHistory> searchHistories = searchData.historyList;
        if (searchHistories == null || searchHistories.size() == 0) {
            rlHistorySearch.setVisibility(View.GONE);
        } else {
            rlHistorySearch.setVisibility(View.VISIBLE);
            mSearchHistories.addAll(searchHistories);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The adapter is built on mSearchHistories, not on the received list, so later refreshes
        // of that field show up in the tags.
        historyTagAdapter = new TagAdapter<SearchHistory>(mSearchHistories) {

            @Override
            public View getView(FlowLayout parent, int position, SearchHistory searchHistory) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_search_tag_layout, parent, false);
                tv.setText(searchHistory.getSearchContent());
                return tv;
            }
        };
        tflHistorySearch.setAdapter(historyTagAdapter);
        // Tapping a history tag copies its text into the box and starts a search on page 1; the
        // text is not saved again, since it is already in history.
        tflHistorySearch.setOnTagClickListener((view, position, parent) -> {
            if (view instanceof TagView) {
                TagView tagView = (TagView) view;
                TextView childAt = (TextView) tagView.getChildAt(0);
                etSearch.setText(childAt.getText().toString());
                etSearch.clearFocus();
                // Clearing focus runs animate(false) through the focus subscription, so the title
                // returns to its start layout.
                currentPage = 1;
                searchData();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        });
        List<String> hotList = searchData.hotList;
        hotTagAdapter = new TagAdapter<String>(hotList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_search_tag_layout, parent, false);
                tv.setText(s);
                return tv;
            }
        };
        tflHotSearch.setAdapter(hotTagAdapter);
        tflHotSearch.setOnTagClickListener((view, position, parent) -> {
            if (view instanceof TagView) {
                TagView tagView = (TagView) view;
                TextView childAt = (TextView) tagView.getChildAt(0);
                etSearch.setText(childAt.getText().toString());
                etSearch.clearFocus();
                // A hot tag, unlike a history tag, is also stored as history before the search
                // runs.
                addHistorySearch(etSearch.getText().toString());
                currentPage = 1;
                searchData();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        });
    }

    /**
     * Saves a keyword as history only when no row with the same searchContent exists, then reloads
     * the history tags; a duplicate returns without saving or reloading.
     */
    private void addHistorySearch(String searchContent) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setSearchContent(searchContent);
        List<SearchHistory> searchHistories = DataSupport.where("searchContent=?", searchContent).find(SearchHistory.class);
        if (searchHistories != null && searchHistories.size() > 0) {
            return;
        }
        searchHistory.save();
        updateHistorySearchData();
    }

    private void initAnimator() {
        start = new ConstraintSet();
        end = new ConstraintSet();
        // start is copied from the title layout as inflated now, so later calls can switch back to
        // it.
        start.clone(clTitle);
        end.clone(this, R.layout.search_title_animator);
    }

    /**
     * Wires the text box, right button, focus animation, result list and refresh layout; its
     * handlers are the entry points that trigger searches.
     */
    private void initView() {
        // 设置中间输入框变化改变两边按钮的样式
        RxTextView.textChanges(etSearch)
                .map(charSequence -> charSequence != null && charSequence.length() > 0)
                .subscribe(aBoolean -> {
                    tvBtn.setText(aBoolean ? R.string.搜索 : R.string.取消);
                    // The tag records whether the box has text; the click handler reads it back,
                    // and a missing tag counts as false, meaning cancel.
                    tvBtn.setTag(aBoolean);
                });
        //设置右侧按钮点击事件
        RxView.clicks(tvBtn)
                .map(o -> tvBtn.getTag() == null ? false : (boolean) tvBtn.getTag())
                .subscribe(this::onRightBtnClick);
        // Focus is asked for here, so the screen can open in the focused, end layout with the tag
        // panel shown.
        etSearch.requestFocus();
        //当输入框焦点发生变化是 进行动画切换
        RxView.focusChanges(etSearch)
                .subscribe(this::animate);
        rvShop.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(this);
        searchAdapter.setOnItemClickListener((position, itemData) -> {
            String shop_id = itemData.getShop_id();
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra(ShopActivity.SHOP_ID, shop_id);
            startActivity(intent);
        });
        searchAdapter.setSubListener((position, itemData) -> {
            Intent intent = new Intent(this, ShopActivity.class);
            String shop_id = itemData.getShop_id();
            String product_id = itemData.getProduct_id();
            intent.putExtra(ShopActivity.SHOP_ID, shop_id);
            intent.putExtra(ShopActivity.PRODUCT_ID, product_id);
            startActivity(intent);
        });
        rvShop.setAdapter(searchAdapter);
        // Pull-to-refresh restarts from page 1; load-more asks for the next page. For example,
        // page 2 becomes 3 before searchData reads it.
        srlReferesh.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            searchData();
        });
        srlReferesh.setOnLoadMoreListener(refreshLayout -> {
            currentPage++;
            searchData();
        });

    }

    /**
     * Gaining focus shows the tag panel and applies end; losing focus applies start. The panel is
     * hidden only when results arrive, not on losing focus.
     */
    private void animate(boolean bool) {
        if (bool) {
            nsvList.setVisibility(View.VISIBLE);
        }
        ConstraintSet constraintSet = bool ? end : start;
        TransitionManager.beginDelayedTransition(clTitle);
        constraintSet.applyTo(clTitle);
    }

    /**
     * Reloads history rows on the io thread and replaces the contents of mSearchHistories on the
     * main thread, hiding the section when there are none.
     */
    private void updateHistorySearchData() {
        Disposable disposable = getHistorySearchFlowable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchHistories -> {
                    boolean isEmpty = false;
                    if (searchHistories == null || searchHistories.size() == 0) {
                        isEmpty = true;
                    }
                    rlHistorySearch.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    mSearchHistories.clear();
                    if (!isEmpty) {
                        mSearchHistories.addAll(searchHistories);
                    }
                    // The adapter is null until onSearchTagDataReceive has run, for example when
                    // history changes before the first zip result arrives.
                    if (historyTagAdapter != null) {
                        historyTagAdapter.notifyDataChanged();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * With text (bool true), searches from page 1 and records the keyword; in both cases it drops
     * focus and toggles the soft keyboard.
     */
    private void onRightBtnClick(boolean bool) {
        if (bool) {
            currentPage = 1;
            searchData();
            addHistorySearch(etSearch.getText().toString());
        }
        etSearch.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts title, coordinates and currentPage as JSON to the search endpoint and passes the
     * parsed data to onSearchDataReceive on the main thread.
     */
    private void searchData() {
        String keyWords = etSearch.getText().toString();
        // An empty box sends no request, so refresh or load-more with no text does nothing here.
        if (TextUtils.isEmpty(keyWords)) {
            return;
        }
        JSONObject object;
        object = new JSONObject();
        try {
            object.put("title", keyWords);
            object.put("lng", Api.LON);
            object.put("lat", Api.LAT);
            object.put("page", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Disposable disposable = HttpUtils.postWithObserver("client/waimai/shop/search", object.toString())
                .map(new GsonConvertForRx<BaseResponse<SearchDataBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(BaseResponse::getData)
                .subscribe(this::onSearchDataReceive, throwable -> {
                    throwable.printStackTrace();
                    // On failure, page 1 only ends the refresh. A later page is rolled back, so a
                    // failed request for page 3 leaves currentPage at 2 and the next load-more
                    // asks for 3 again.
                    if (currentPage == 1) {
                        srlReferesh.finishRefresh();
                    } else {
                        currentPage -= 1;
                        srlReferesh.finishLoadMore();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Passes the color and current keyword to the adapter, replaces results on page 1 or appends
     * them on later pages, and stops whichever refresh indicator is running.
     */
    private void onSearchDataReceive(SearchDataBean searchDataBean) {
        searchAdapter.setColor(searchDataBean.getColor());
        searchAdapter.setKeyWodrds(etSearch.getText().toString());
        if (currentPage == 1) {
            searchAdapter.clearData();
            srlReferesh.finishRefresh();
        } else {
            srlReferesh.finishLoadMore();
        }
        List<SearchDataBean.ItemsBean> items = searchDataBean.getItems();
        // An empty later page undoes the increment made by load-more, so currentPage stays on the
        // last page that had items.
        if (items == null || items.size() == 0) {
            if (currentPage > 1) {
                currentPage -= 1;
            }
        }
        searchAdapter.addData(items);
        searchAdapter.notifyDataSetChanged();
        // Results replace the tag panel, which reappears only when the box gains focus again.
        nsvList.setVisibility(View.GONE);
        rvShop.setVisibility(View.VISIBLE);
    }


    @OnClick({com.heshi.waimai.R.id.iv_back, R.id.iv_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.heshi.waimai.R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean:
                // Deletes every saved history row, then reloads, which empties the tags and hides
                // the history section.
                DataSupport.deleteAll(SearchHistory.class);
                updateHistorySearchData();
                break;
        }
    }

    /**
     * Pairs the hot word list with the history rows for the zip in initData.
     */
    public static class SearchData {
        public List<String> hotList;
        public List<SearchHistory> historyList;

        public SearchData(HotSearchData hotSearchData, List<SearchHistory> mSearchHistories) {
            hotList = hotSearchData.getHots();
            historyList = mSearchHistories;
        }
    }
}
