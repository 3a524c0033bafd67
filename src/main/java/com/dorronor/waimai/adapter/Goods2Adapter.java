/*
 * Shows a shop's goods as a sectioned list, one section per category and one row per product, and
 * handles the row buttons that change the cart. Section headers come from data, and the rows of
 * each section come from goodsMap under the same section index. Each row uses one of two layouts.
 * Plain products get add, minus and minimum-purchase buttons; multi-spec products get a
 * spec-select button and a count badge. Cart counts are read from SaveCommodityUtils for the
 * current ordering person, so orderingPersonBean must be set before rows bind. A per-product
 * "true"/"false" flag in MyApplication.map decides whether the minimum-purchase button or the add
 * button shows.
 */
package com.dorronor.waimai.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.SectionedBaseAdapter;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;
import com.dorronor.waimai.utils.SharedPreferencesUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Goods2Adapter extends SectionedBaseAdapter {
    /**
     * Static, so every adapter instance shares it; only the qigou click branch writes it, and it
     * is read straight away in the stock check.
     */
    private static int qigounum;
    private LayoutInflater mInflater;
    private ShopActivity mContext;
    private OnGuiGeClickListener guiGeClickListener;
    private OrderingPersonBean orderingPersonBean;
    /**
     * Compared only with row positions in section 0, so -1 leaves every product name in the normal
     * colour.
     */
    private int hotProductId = -1;
    /**
     * Holds the pixel size of 10sp, computed once in the constructor from the display metrics;
     * getPriceStr applies it to the first character of each price.
     */
    private int font_12SP = 0;//设置价格货币符号 的大小
    /**
     * Shared formatter from NumberFormatUtils, used for both the current price and the
     * struck-through original price.
     */
    private NumberFormat nf;
    private OnItemClickListener itemClickListener;
    private boolean isQigou = false;
    //0 普通规格  1多规格  2起购
    private final static int NORMAL = 0, GUIGE = 1, QIGOU = 2;
    /**
     * One Type per section; the header text comes from its itemsEntity.title.
     */
    private List<Type> data;
    /**
     * Keyed by section index rather than by category id: getCountForSection and getItemView both
     * call goodsMap.get(section).
     */
    private HashMap<Integer, ArrayList<Goods>> goodsMap;

    /**
     * Takes a ShopActivity, not a plain Context, because the click handlers call its
     * updateCommodity and playAnimation methods.
     */
    public Goods2Adapter(ShopActivity context) {
        mContext = context;
        nf = NumberFormatUtils.getInstance();
        mInflater = LayoutInflater.from(context);
        font_12SP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());//字号
    }

    /**
     * Needs to be called before the list shows rows: both holders and the add/minus handlers call
     * getOrderingPersonId() on this bean with no null check.
     */
    public void setOrderingPersonBean(OrderingPersonBean orderingPersonBean) {
        this.orderingPersonBean = orderingPersonBean;
    }

    /**
     * The id is a row position inside section 0. The list is redrawn so the highlight colour moves
     * at once.
     */
    public void setHotProductId(int hotProductId) {
        this.hotProductId = hotProductId;
        notifyDataSetChanged();
    }

    /**
     * Keeps both collections by reference. Later changes the caller makes to them show only after
     * another notifyDataSetChanged.
     */
    public void setData(List<Type> data, HashMap<Integer, ArrayList<Goods>> goodsMap) {
        this.data = data;
        this.goodsMap = goodsMap;
        notifyDataSetChanged();
    }

    public void setOnGuiGeClickListener(OnGuiGeClickListener l) {
        this.guiGeClickListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    @Override
    public Object getItem(int section, int position) {
        // Rows read their goods straight from goodsMap, so no item object is exposed here.
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // A null data list yields zero sections, so nothing is drawn before setData.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section with no entry in goodsMap counts as empty instead of failing.
        return goodsMap.get(section) == null ? 0 : goodsMap.get(section).size();
    }

    /**
     * A row uses the spec layout when is_spec is "1" or when the product has a non-empty
     * specification list. For example, is_spec "0" with two specifications still gives GUIGE.
     * is_spec has to be non-null, because equals is called on it.
     */
    @Override
    public int getItemViewType(int section, int position) {
        //显示规格即为多规格便签
        if (goodsMap.get(section).get(position).productsEntity.is_spec.equals("1")
                || (goodsMap.get(section).get(position).productsEntity.specification != null
                && goodsMap.get(section).get(position).productsEntity.specification.size() > 0)) {
            return GUIGE;
        } else {
            return NORMAL;
        }
    }

    @Override
    public int getItemViewTypeCount() {
        // Needs to equal the number of distinct values getItemViewType returns, so that a recycled
        // view is only handed back to rows of the same layout and the holder casts below hold.
        return 2;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        Goods itemData = goodsMap.get(section).get(position);
        // A new row inflates its layout and builds its holder. One OnClick is created per row and
        // shared by all of that row's clickable children.
        if (convertView == null) {
            int itemViewType = getItemViewType(section, position);
            switch (itemViewType) {
                case NORMAL:
                    convertView = mInflater.inflate(R.layout.adapter_goods_normal_item, null);
                    NormalViewHolder holder = new NormalViewHolder(convertView);
                    OnClick click = new OnClick();
                    holder.llTag.setOnClickListener(click);
                    holder.ivImg.setOnClickListener(click);
                    holder.tvAdd.setOnClickListener(click);
                    holder.qigou.setOnClickListener(click);
                    holder.tvMinus.setOnClickListener(click);
                    convertView.setTag(holder);
                    // The OnClick is also stored under the llTag id, so a recycled row can get it
                    // back and point it at new goods with setItem. Without that, the buttons would
                    // act on the product the view showed before.
                    convertView.setTag(holder.llTag.getId(), click);
                    click.setItem(itemData);
                    holder.bindData(itemData, section, position);
                    break;
                case GUIGE:
                    convertView = mInflater.inflate(R.layout.adapter_goods_guige_item, null);
                    GuiGeViewHolder holder2 = new GuiGeViewHolder(convertView);
                    OnClick l = new OnClick();
                    // Only the row root is registered here; GuiGeViewHolder.bindData attaches the
                    // spec button and image listeners itself.
                    holder2.llRoot.setOnClickListener(l);
                    convertView.setTag(holder2);
                    convertView.setTag(holder2.llRoot.getId(), l);
                    l.setItem(itemData);
                    holder2.bindData(itemData, section, position);
                    break;
            }

        } else {
            // The recycled view came from a row of the same type, so the tag holds the matching
            // holder class.
            int itemViewType = getItemViewType(section, position);
            switch (itemViewType) {
                case NORMAL:
                    NormalViewHolder holder;
                    holder = (NormalViewHolder) convertView.getTag();
                    OnClick click = (OnClick) convertView.getTag(holder.llTag.getId());
                    click.setItem(itemData);
                    holder.bindData(itemData, section, position);
                    break;
                case GUIGE:
                    GuiGeViewHolder holder2 = (GuiGeViewHolder) convertView.getTag();
                    OnClick l = (OnClick) convertView.getTag(holder2.llRoot.getId());
                    l.setItem(itemData);
                    holder2.bindData(itemData, section, position);
                    break;
            }
        }
        return convertView;
    }

    /**
     * 判断是不是折扣商品
     *
     * @param itemData
     * @return true 是 false 否
     */
    private boolean isDiscountProduct(Goods itemData) {
        // Any exception while reading the flag, such as a missing productsEntity, is treated as
        // not discounted.
        boolean isDiscount = false;
        try {
            if ("1".equals(itemData.productsEntity.is_discount)) {
                isDiscount = true;
            }
        } catch (Exception e) {
            isDiscount = false;
            e.printStackTrace();
        }
        return isDiscount;
    }

    /**
     * 除去货币符号小一号、其他跟正常字号一样
     *
     * @return
     */
    private SpannableString getPriceStr(String price) {
        // Only character 0 gets the smaller size. The price string must be at least one character
        // long, or setSpan with end 1 would throw.
        SpannableString spannableString = new SpannableString(price);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(font_12SP);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        GoodsHeaderHolder headerHolder;
        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the header keeps its layout
            // params without being added twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods_header_view, parent, false);
            headerHolder = new GoodsHeaderHolder();
            headerHolder.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
            headerHolder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (GoodsHeaderHolder) convertView.getTag();
        }
        // The title is always set first. The two fixed titles below then clear it and show an
        // image in its place.
        headerHolder.tv_header.setText(data.get(section).itemsEntity.title);
        if (data.get(section).itemsEntity.title.equals("推荐")) {
            headerHolder.img_header.setVisibility(View.VISIBLE);
            headerHolder.img_header.setImageResource(R.mipmap.items_entity_img);
            headerHolder.tv_header.setText("");
        } else if (data.get(section).itemsEntity.title.equals("收藏福利")) {
            headerHolder.img_header.setVisibility(View.VISIBLE);
            headerHolder.img_header.setImageResource(R.mipmap.items_entity_img_to);
            headerHolder.tv_header.setText("");
        } else {
            // Hiding the image here matters because a recycled header may still show the image
            // from one of the two special titles.
            headerHolder.img_header.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Spins the view 400 degrees about its centre, slides it in from two of its own widths to the
     * right and fades it in, all over 400 ms. The add handlers use it when a product's count is
     * still below 1.
     */
    private Animation getShowAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 400, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(400);
        return animationSet;
    }


    /**
     * Mirror of getShowAnimation: it slides out to the right and fades to transparent. The minus
     * handler applies it once the product's count drops below 1.
     */
    private Animation getHiddenAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 400, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(400);
        return animationSet;
    }

    /**
     * Receives a spec product when its spec-select button is tapped; the holder checks for null
     * before calling.
     */
    public interface OnGuiGeClickListener {
        void guiGeClick(Goods item);
    }

    /**
     * Receives taps on a product's image or tag area, together with the view that was tapped.
     */
    public interface OnItemClickListener {
        void itemClick(View view, Goods item);
    }


    /* ************* 内部类 ************** */


    class NormalViewHolder {

        /**
         * Set at the start of bindData so that updateCommodity works on the product currently
         * bound.
         */
        private Goods item;
        private TextView name;
        private TextView tvOriginalPrice;
        private TextView price, tvCount, tvTip;
        private TextView tvMinus, tvAdd;
        private ImageView ivImg;
        private TextView sold, praise;
        private TextView qigou;
        private SuperTextView sutSoldOut;
        private TextView tvLimit;
        private LinearLayout llTag;
        private RelativeLayout rlCommNormal;

        public NormalViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(com.heshi.waimai.R.id.tvName);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            llTag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            price = (TextView) itemView.findViewById(com.heshi.waimai.R.id.tvPrice);
            tvCount = (TextView) itemView.findViewById(R.id.count);
            tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
            tvMinus = (TextView) itemView.findViewById(R.id.tvMinus);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
            ivImg = (ImageView) itemView.findViewById(R.id.img);
            sold = (TextView) itemView.findViewById(R.id.tv_sold);
            praise = (TextView) itemView.findViewById(R.id.tv_praise);
            sutSoldOut = (SuperTextView) itemView.findViewById(R.id.tv_sold_out);
            tvLimit = (TextView) itemView.findViewById(R.id.tv_limit);
            qigou = (TextView) itemView.findViewById(R.id.qigou);
        }

        /**
         * Fills the whole row from item. It calls updateCommodity only when stock is above zero,
         * and on every bind it stores the product's minimum purchase quantity in shared
         * preferences.
         */
        public void bindData(final Goods item, final int section, final int position) {
            NormalViewHolder.this.item = item;
            //商品描述
            String productIntro = item.intro;
            // A null or empty intro hides the tip line, which also clears any text left over from
            // a recycled row.
            boolean isShowTip = !TextUtils.isEmpty(productIntro);
            tvTip.setVisibility(isShowTip ? View.VISIBLE : View.GONE);
            if (isShowTip) {
                tvTip.setText(productIntro);
            }
            //折扣
            boolean isDiscount = isDiscountProduct(item);
            tvLimit.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
            if (isDiscount) {
                //折扣标签
                String discountLabel = item.productsEntity.disclabel;
                if (TextUtils.isEmpty(discountLabel)) {
                    discountLabel = "";
                }
                //折扣数量
                String discountCount = item.productsEntity.quotalabel;
                // A quota label made only of digits, which includes an empty one, is dropped. For
                // example, disclabel "A" with quotalabel "B2" shows "A | B2", while quotalabel "2"
                // shows just "A". The separator appears only when both parts are non-empty.
                if (TextUtils.isDigitsOnly(discountCount)) {
                    discountCount = "";
                }
                StringBuilder sb = new StringBuilder(discountLabel);
                if (discountLabel.length() > 0 && discountCount.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(discountCount);
                tvLimit.setText(sb.toString());
                //折扣原价
                tvOriginalPrice.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's flags with strike-through plus anti-alias. The
                // original price is parsed with Utils.parseDouble and formatted with the same
                // formatter as the price.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(nf.format(Utils.parseDouble(item.productsEntity.oldprice)));
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
            }
            //名称、价格
            if (section == 0 && position == hotProductId) {
                name.setTextColor(mContext.getResources().getColor(R.color.orange_main));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.title_color));

            }
            // With zero or negative stock the sold-out label replaces the minus, add and count
            // views, and the cart count is not read at all.
            if (item.productsEntity.sale_sku <= 0) {
                sutSoldOut.setVisibility(View.VISIBLE);
                tvMinus.setVisibility(View.GONE);
                tvAdd.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
            } else {
                sutSoldOut.setVisibility(View.GONE);
                updateCommodity();
            }

            name.setText(item.productsEntity.title);
            //商品价格字号调整
            SpannableString sb = getPriceStr(nf.format(Utils.parseDouble(item.productsEntity.price)));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
            sb.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //价格
            price.setText(sb);
            //图片
            Utils.LoadRoundPicture(mContext, "" + item.productsEntity.photo, ivImg);
            //销量描述
            sold.setText(String.format(mContext.getString(R.string.已售_), item.productsEntity.sales, item.productsEntity.unit));
            //点赞
            praise.setText(String.format(mContext.getString(R.string.赞), item.productsEntity.good));

            // Writes minbuy_num under the product id on each bind, not only when the value
            // changes.
            SharedPreferencesUtils.setParam(mContext, item.productsEntity.product_id, item.productsEntity.minbuy_num);
        }


        /**
         * 刷新购物车商品数量显示
         */
        private void updateCommodity() {
            // The number of units of this product in the cart for this shop and ordering person;
            // it drives the count text and which buttons are visible.
            int amount = SaveCommodityUtils.getTotalGoodNum(item.shop_id, item.productId, orderingPersonBean.getOrderingPersonId());
            LogUtil.i("----->" + amount);
            tvCount.setText(String.valueOf(amount));
            // With an empty minimum the add button shows and qigou is hidden, unless the
            // MyApplication.map flag below changes that. Minus and count appear only once at least
            // one unit is in the cart.
            if (item.productsEntity.minbuy_num.equals("")) {
                if (0 > 0) {
                    tvAdd.setVisibility(View.GONE);
                    qigou.setVisibility(View.VISIBLE);
                    qigou.setText(0 + "份起购");
                } else {
                    tvAdd.setVisibility(View.VISIBLE);
                    qigou.setVisibility(View.GONE);
                }
                //遍历map中所有数据
                for (String key : MyApplication.map.keySet()) {
                    System.out.println("键为 " + key + "     值为 " + MyApplication.map.get(key));
                    if (key.equals(item.productId)) {
                        if (MyApplication.map.get(key).equals("false")) {
                            qigou.setVisibility(View.GONE);
                            tvAdd.setVisibility(View.VISIBLE);
                        } else {
                            qigou.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (amount < 1) {
                    tvMinus.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                } else if (0 > amount) {
                    qigou.setVisibility(View.VISIBLE);
                    tvMinus.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                } else {
                    tvMinus.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                }
            } else {
                if (item.productsEntity.minbuy_num.equals("")) {
                    tvAdd.setVisibility(View.VISIBLE);
                    qigou.setVisibility(View.GONE);

                } else {
                    // minbuy_num must be a whole number here, because Integer.valueOf throws on
                    // anything else. For example, "3" hides add and shows qigou with the text 3
                    // followed by the minimum-purchase suffix, while "0" shows add.
                    if (Integer.valueOf(item.productsEntity.minbuy_num) > 0) {
                        tvAdd.setVisibility(View.GONE);
                        qigou.setVisibility(View.VISIBLE);
                        qigou.setText(item.productsEntity.minbuy_num + "份起购");
                    } else {
                        tvAdd.setVisibility(View.VISIBLE);
                        qigou.setVisibility(View.GONE);

                    }
                }

                //遍历map中所有数据
                for (String key : MyApplication.map.keySet()) {
                    System.out.println("键为 " + key + "     值为 " + MyApplication.map.get(key));
                    if (key.equals(item.productId)) {
                        if (MyApplication.map.get(key).equals("false")) {
                            qigou.setVisibility(View.GONE);
                            tvAdd.setVisibility(View.VISIBLE);
                        } else {
                            qigou.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // No units hides minus and count. A count below the minimum shows only qigou: with
                // minimum 3 and 2 in the cart, minus, count and add are all hidden. From the
                // minimum upward, minus and count show, and add keeps whatever the earlier steps
                // set.
                if (amount < 1) {
                    tvMinus.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                } else if (item.productsEntity.minbuy_num.equals("")) {
                    tvMinus.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                } else if (Integer.valueOf(item.productsEntity.minbuy_num) > amount) {
                    qigou.setVisibility(View.VISIBLE);
                    tvMinus.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                } else {
                    tvMinus.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * Holds the views of a spec row, which has no plus or minus buttons, only a spec-select button
     * and a count badge.
     */
    class GuiGeViewHolder {

        private TextView name;
        private TextView tvOriginalPrice;
        private TextView price, tvTip;
        private ImageView ivImg;
        private TextView sold, praise;
        private RelativeLayout rlCommGuige;
        private SuperTextView tvGuige;
        private SuperTextView tvGuigeNum;
        private TextView sutSoldOut;
        private FrameLayout flGuige;//选择规格
        private TextView tvLimit;
        private LinearLayout llRoot;

        public GuiGeViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(com.heshi.waimai.R.id.tvName);
            rlCommGuige = (RelativeLayout) itemView.findViewById(R.id.rl_comm_guige);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            price = (TextView) itemView.findViewById(com.heshi.waimai.R.id.tvPrice);
            tvGuige = (SuperTextView) itemView.findViewById(R.id.tv_guige);
            tvGuigeNum = (SuperTextView) itemView.findViewById(R.id.tv_guige_num);
            ivImg = (ImageView) itemView.findViewById(R.id.img);
            sold = (TextView) itemView.findViewById(R.id.tv_sold);
            praise = (TextView) itemView.findViewById(R.id.tv_praise);
            sutSoldOut = (TextView) itemView.findViewById(R.id.tv_sold_out);
            flGuige = (FrameLayout) itemView.findViewById(R.id.fl_guige);
            tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
            tvLimit = (TextView) itemView.findViewById(R.id.tv_limit);

        }


        /**
         * Fills a spec row. Unlike NormalViewHolder it reads the cart count directly and sets new
         * click lambdas on each bind, so no tag-stored handler is needed for the spec button or
         * the image.
         */
        public void bindData(final Goods item, final int section, final int position) {
            //命名、规格
            if (section == 0 && position == hotProductId) {
                name.setTextColor(mContext.getResources().getColor(R.color.orange_main));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.title_color));

            }
            //商品描述
            String productIntro = item.intro;
            boolean isShowTip = !TextUtils.isEmpty(productIntro);
            tvTip.setVisibility(isShowTip ? View.VISIBLE : View.GONE);
            if (isShowTip) {
                tvTip.setText(productIntro);
            }
            //折扣
            boolean isDiscount = isDiscountProduct(item);
            tvLimit.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
            if (isDiscount) {
                //折扣标签
                String discountLabel = item.productsEntity.disclabel;
                if (TextUtils.isEmpty(discountLabel)) {
                    discountLabel = "";
                }
                //折扣数量
                String discountCount = item.productsEntity.quotalabel;
                if (TextUtils.isDigitsOnly(discountCount)) {
                    discountCount = "";
                }
                StringBuilder sb = new StringBuilder(discountLabel);
                if (discountLabel.length() > 0 && discountCount.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(discountCount);
                tvLimit.setText(sb.toString());
                //折扣原价
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(nf.format(Utils.parseDouble(item.productsEntity.oldprice)));
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
            }
            name.setText(item.productsEntity.title);
            //商品价格字号调整
            SpannableString sb = getPriceStr(nf.format(Utils.parseDouble(item.productsEntity.price)));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
            sb.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //价格
            price.setText(sb);
            //图片
            Utils.LoadRoundPicture(mContext, "" + item.productsEntity.photo, ivImg);
            //销量描述
            sold.setText(String.format(mContext.getString(R.string.已售_), item.productsEntity.sales, item.productsEntity.unit));
            //点赞
            praise.setText(String.format(mContext.getString(R.string.赞), item.productsEntity.good));

            // With zero or negative stock the whole spec selector is hidden behind the sold-out
            // label.
            if (item.productsEntity.sale_sku <= 0) {
                sutSoldOut.setVisibility(View.VISIBLE);
                flGuige.setVisibility(View.GONE);
            } else {
                flGuige.setVisibility(View.VISIBLE);
                sutSoldOut.setVisibility(View.GONE);
            }
            //多规格商品购物车中数量
            int amount = SaveCommodityUtils.getTotalGoodNum(item.shop_id, item.productId, orderingPersonBean.getOrderingPersonId());
            if (amount == 0) {
                tvGuigeNum.setVisibility(View.GONE);
            } else {
                tvGuigeNum.setVisibility(View.VISIBLE);
                tvGuigeNum.setText(String.valueOf(amount));
            }

            //多规格商品点击事件
            tvGuige.setOnClickListener(view -> {
                if (guiGeClickListener != null) {
                    guiGeClickListener.guiGeClick(item);
                }
            });
            ivImg.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(view, item);
                }
            });

        }
    }

    /**
     * One instance per plain or spec row. It is kept in the view's tag and re-pointed with
     * setItem, and it dispatches taps by view id.
     */
    class OnClick implements View.OnClickListener, OnItemClickListener {

        /**
         * Replaced on every bind, so it always refers to the product the row currently shows.
         */
        Goods item;

        public void setItem(Goods item) {
            this.item = item;
        }

        @Override
        public void itemClick(View v, Goods item) {
            // Only logs the product name; the image and tag cases in onClick go to the adapter's
            // itemClickListener instead.
            Log.d("onClick", item.name);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img:
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(view, item);
                    }
                    break;
                case R.id.ll_tag:
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(view, item);
                        Log.d("test", "adapter" + item.name);
                    }
                    break;
                case R.id.tvMinus:
                    int total = SaveCommodityUtils.getTotalGoodNum(item.shop_id, item.productId, orderingPersonBean.getOrderingPersonId());
                    if (!item.productsEntity.minbuy_num.equals("")) {
                        if (Integer.valueOf(item.productsEntity.minbuy_num) > total - 1) {
                            MyApplication.putData(item.productId, "true");
                            int checkNum = Integer.valueOf(item.productsEntity.minbuy_num) - 1;
                            for (int i = 0; i < checkNum; i++) {
                                SaveCommodityUtils.minusCommodity(item, item.name, orderingPersonBean.getOrderingPersonId());
                            }
                        }
                    }
                    // minusCommodity reports whether the cart changed, and only then is the
                    // activity told to refresh.
                    if (SaveCommodityUtils.minusCommodity(item, item.name, orderingPersonBean.getOrderingPersonId())) {
                        mContext.updateCommodity(true);
                    }
                    // Once this person's count for the product is below 1, the button gets the
                    // slide-out animation.
                    if (SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id, orderingPersonBean.getOrderingPersonId()) < 1) {
                        view.setAnimation(getHiddenAnimation());
                    }
                    break;
                case R.id.qigou:
                    // An empty minimum counts as 0, so the stock check then needs room for no
                    // extra units.
                    if (item.productsEntity.minbuy_num.equals("")) {
                        qigounum = 0;
                    } else {
                        qigounum = Integer.valueOf(item.productsEntity.minbuy_num);
                    }
                    // The stock check uses the two-argument getGoodsNum plus the minimum. For
                    // example, sale_sku 5, 3 already counted and minimum 3 gives 5 < 6, so a
                    // low-stock toast shows and nothing is added.
                    if (item.sale_sku < SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id) + qigounum) {
                        ToastUtil.show("库存不足");
                        LogUtil.i("tvAdd" + item.productsEntity.minbuy_num);
                    } else {
                        if (SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id, orderingPersonBean.getOrderingPersonId()) < 1) {
                            view.setAnimation(getShowAnimation());
                        }
                        // A successful add refreshes the activity and sets the flag to "false", so
                        // the next bind shows the add button instead of qigou.
                        if (SaveCommodityUtils.addCommodity(item, "", item.name, orderingPersonBean.getOrderingPersonId())) {
                            mContext.updateCommodity(true);
                            MyApplication.putData(item.productId, "false");
                        }
                        int[] st = new int[2];
                        view.getLocationInWindow(st);
                        // The cast holds because qigou and tvAdd, the only views that reach it,
                        // are TextViews.
                        mContext.playAnimation((TextView) view);
                    }
                    break;
                case R.id.tvAdd:
                    // Needs room for one more unit. For example, sale_sku 4 with 4 already counted
                    // gives 4 < 5, which shows the toast and adds nothing.
                    if (item.sale_sku < 1 + SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id)) {
                        ToastUtil.show("库存不足");
                        LogUtil.i("tvAdd1");
                    } else {
                        // The slide-in animation is applied only when this person had none of the
                        // product, which is when the minus button first appears.
                        if (SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id, orderingPersonBean.getOrderingPersonId()) < 1) {
                            view.setAnimation(getShowAnimation());
                        }
                        if (SaveCommodityUtils.addCommodity(item, "", item.name, orderingPersonBean.getOrderingPersonId())) {
                            LogUtil.i("tvAdd--->" + SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id));
                            mContext.updateCommodity(true);
                        }
                        int[] start_location = new int[2];
                        view.getLocationInWindow(start_location);
                        mContext.playAnimation((TextView) view);
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Caches the header's title text and image so that recycled header views skip findViewById.
     */
    static class GoodsHeaderHolder {
        TextView tv_header;
        ImageView img_header;
    }
}
