/*
 * Shows a fixed, initial-sorted table of cities in a sticky-header list with a side letter index,
 * and returns the tapped row's name and code to the caller as an OK result. The adapter, the item
 * click and the index jump all read CITIES by the same position, so row order and table order
 * match. The city passed in by the caller is kept as text and compared on every row bind to colour
 * the matching row.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.common.stickylistheaders.ExpandableStickyListHeadersListView;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.IndexView;
import com.dorronor.waimai.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Picks a city from the A-Z list (sections by initial, side index). The chosen city goes back to
 * the caller as CITY_NAME and CITY_CODE (the AMap city code the address searches take); the
 * city passed in CITY is marked.
 */
public class SelectCityActivity extends AppCompatActivity {
    public static final String CITY = "city";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_CODE = "city_code";
    /**
     * Request code for callers that start this screen for a result; the result extras are
     * CITY_NAME and CITY_CODE.
     */
    public static final int SELECT_CITY_REQUEST_CODE = 0x131;

    /**
     * The cities offered: initial, name, AMap city code; sorted by initial.
     */
    private static final String[][] CITIES = {
            {"A", "安庆市", "0556"},
            {"B", "北京市", "010"}, {"B", "蚌埠市", "0552"}, {"B", "保定市", "0312"}, {"B", "包头市", "0472"},
            {"C", "成都市", "028"}, {"C", "重庆市", "023"}, {"C", "长沙市", "0731"}, {"C", "长春市", "0431"},
            {"C", "常州市", "0519"}, {"C", "滁州市", "0550"}, {"C", "池州市", "0566"},
            {"D", "大连市", "0411"}, {"D", "东莞市", "0769"},
            {"F", "福州市", "0591"}, {"F", "佛山市", "0757"}, {"F", "阜阳市", "0558"},
            {"G", "广州市", "020"}, {"G", "贵阳市", "0851"},
            {"H", "合肥市", "0551"}, {"H", "杭州市", "0571"}, {"H", "哈尔滨市", "0451"}, {"H", "淮南市", "0554"},
            {"H", "淮北市", "0561"}, {"H", "黄山市", "0559"}, {"H", "海口市", "0898"},
            {"J", "济南市", "0531"},
            {"K", "昆明市", "0871"},
            {"L", "兰州市", "0931"}, {"L", "六安市", "0564"},
            {"M", "马鞍山市", "0555"},
            {"N", "南京市", "025"}, {"N", "南昌市", "0791"}, {"N", "宁波市", "0574"}, {"N", "南宁市", "0771"},
            {"Q", "青岛市", "0532"},
            {"S", "上海市", "021"}, {"S", "深圳市", "0755"}, {"S", "沈阳市", "024"}, {"S", "苏州市", "0512"},
            {"S", "石家庄市", "0311"}, {"S", "宿州市", "0557"},
            {"T", "天津市", "022"}, {"T", "太原市", "0351"}, {"T", "铜陵市", "0562"},
            {"W", "武汉市", "027"}, {"W", "芜湖市", "0553"}, {"W", "无锡市", "0510"},
            {"X", "西安市", "029"}, {"X", "厦门市", "0592"}, {"X", "宣城市", "0563"},
            {"Z", "郑州市", "0371"}, {"Z", "珠海市", "0756"},
    };

    IndexView ivWords;
    ExpandableStickyListHeadersListView itemListView;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvWord;

    private String mCurrentCity;
    /**
     * One shared Runnable instance, so removeCallbacks can cancel a pending hide when another
     * letter is touched before it runs.
     */
    private final Runnable hideWord = () -> tvWord.setVisibility(View.GONE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // Callers pass the city label's text, which may be any CharSequence.
        CharSequence city = getIntent().getCharSequenceExtra(CITY);
        // Kept as a String for the equals checks in isCurrent; with no extra it stays null and no
        // row is highlighted.
        mCurrentCity = city == null ? null : city.toString();
        tvTitle.setText("选择城市");
        tvWord.setVisibility(View.GONE);
        ivBack.setOnClickListener(v -> finish());
        itemListView.setAdapter(new CityAdapter());
        // The clicked position indexes CITIES directly, the same index getItem and getView use, so
        // name and code always come from one row.
        itemListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra(CITY_NAME, CITIES[position][1]);
            intent.putExtra(CITY_CODE, CITIES[position][2]);
            setResult(RESULT_OK, intent);
            finish();
        });
        ivWords.setOnWordsChangeListener(words -> {
            tvWord.setText(words);
            tvWord.setVisibility(View.VISIBLE);
            tvWord.removeCallbacks(hideWord);
            // The letter bubble hides 800 ms after the last touched letter; each new letter
            // restarts that delay.
            tvWord.postDelayed(hideWord, 800);
            // Linear scan for the first city with the touched initial; since CITIES is sorted by
            // initial this is the top of its section. A letter with no city, such as "E", finds
            // nothing and leaves the list where it is.
            for (int i = 0; i < CITIES.length; i++) {
                if (CITIES[i][0].equals(words)) {
                    itemListView.setSelection(i);
                    break;
                }
            }
        });
    }

    private boolean isCurrent(String name) {
        if (mCurrentCity == null || mCurrentCity.isEmpty()) {
            return false;
        }
        // Accepts the full name or a name given without the trailing "市"; for example a current
        // city "北京" marks the row "北京市". An empty or missing current city marks nothing.
        return name.equals(mCurrentCity) || name.equals(mCurrentCity + "市");
    }

    /**
     * One row per city under a header with its initial.
     */
    private class CityAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        @Override
        public int getCount() {
            return CITIES.length;
        }

        @Override
        public Object getItem(int position) {
            return CITIES[position][1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code, so a recycled view can be cast directly;
            // padding and background are set only on creation.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(SelectCityActivity.this);
                int padding = Utils.dip2px(SelectCityActivity.this, 12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundColor(Color.WHITE);
            }
            String name = CITIES[position][1];
            textView.setText(name);
            // The colour is set on every bind, not only at creation, because a recycled row would
            // otherwise keep the previous city's colour.
            textView.setTextColor(isCurrent(name) ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
            return textView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(SelectCityActivity.this);
                int padding = Utils.dip2px(SelectCityActivity.this, 6);
                textView.setPadding(padding * 2, padding, padding, padding);
                textView.setBackgroundColor(Color.parseColor("#F2F2F2"));
                textView.setTextColor(Color.parseColor("#999999"));
            }
            textView.setText(CITIES[position][0]);
            return textView;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the initial's character code, for example 66 for "B"; adjacent rows
            // with equal ids share one header, so each letter forms one section only because
            // CITIES is sorted.
            return CITIES[position][0].charAt(0);
        }
    }
}
