/*
 * Runs the picker along one path. setData stores the goods and the ordering person, and show()
 * calls initData, which rebuilds the spec tags and the attribute list. Every later spec or
 * attribute change calls bindSelection. bindSelection and the plus and minus handlers each derive
 * a fresh cart Goods from the current choice through buildSelectedGoods, so price, stock, cart key
 * and line name follow the visible selection. Counts are read from and written to
 * SaveCommodityUtils by product id, line name and ordering person. After a successful change,
 * refresh events are posted for the host screens.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopAdActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.adapter.GuiGeDialogAdapter;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Spec picker of a delivery-shop product: the spec (price, stock) and the attributes (e.g. taste)
 * are chosen here and the minus and plus buttons change the local cart line of exactly that choice
 * for the ordering person. Each choice is its own cart line, named "title(spec+attr...)". setData
 * must be called before show().
 */
public class GuiGeDialog extends Dialog {
    /**
     * Also checked in add(): only a ShopActivity host gets the add-to-cart animation.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private TextView tvCommentName;
    private TagFlowLayout tflSpec;
    private LinearLayout llSpec;
    private RecyclerView rvAttr;
    private LinearLayout llAttr;
    private TextView tvCommPices;
    private TextView tvCommProduct;
    private TextView tvMinus;
    private TextView tvCommCount;
    private TextView tvAdd;
    private TextView tvActivitySymbol;
    private TextView tvXiangou;
    private TextView tvShenyu;
    private LinearLayout llActivity;
    private TextView tvOriginalPrice;

    private Goods goods;
    /**
     * Not null once setData has run, since a null argument is replaced by an empty bean; its id
     * keys every cart lookup and change here.
     */
    private OrderingPersonBean orderingPersonBean;
    private List<Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity> specs;
    private List<Data_WaiMai_ShopDetail.DetailEntity.SpecificationEntity> specification;
    private TagAdapter<String> specAdapter;
    private GuiGeDialogAdapter attrAdapter;
    /**
     * Index of the chosen spec in specs; reset to 0 on each show and moved by tag taps.
     */
    private int specPosition;

    public GuiGeDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guige_layout);
        tvCommentName = findViewById(R.id.tv_comment_name);
        tflSpec = findViewById(R.id.tfl_spec);
        llSpec = findViewById(R.id.ll_spec);
        rvAttr = findViewById(R.id.rv_attr);
        llAttr = findViewById(R.id.ll_attr);
        tvCommPices = findViewById(R.id.tv_comm_pices);
        tvCommProduct = findViewById(R.id.tv_comm_product);
        tvMinus = findViewById(R.id.tvMinus);
        tvCommCount = findViewById(R.id.tv_comm_count);
        tvAdd = findViewById(R.id.tvAdd);
        tvActivitySymbol = findViewById(R.id.tv_activity_symbol);
        tvXiangou = findViewById(R.id.tv_xiangou);
        tvShenyu = findViewById(R.id.tv_shenyu);
        llActivity = findViewById(R.id.ll_activity);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        ImageView ivClose = findViewById(R.id.iv_close);
        // Plus and minus only change the cart; the dialog stays open so several units can be added
        // in a row.
        ivClose.setOnClickListener(v -> dismiss());
        tvMinus.setOnClickListener(v -> minus());
        tvAdd.setOnClickListener(v -> add());
        // setFlags replaces the paint's flags, so anti-aliasing is set again next to the
        // strike-through used for the old price.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        rvAttr.setLayoutManager(new LinearLayoutManager(context));
        // At most one spec tag can be selected, matching the single specPosition index.
        tflSpec.setMaxSelectCount(1);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is five sixths of the screen, e.g. a 1080 px screen gives 1080 * 5 / 6 = 900
            // px.
            params.width = Utils.getScreenW(context) * 5 / 6;
            window.setAttributes(params);
        }
    }

    public void setData(Goods goods, OrderingPersonBean orderingPersonBean) {
        this.goods = goods;
        // A null person becomes a fresh OrderingPersonBean, so later getOrderingPersonId calls are
        // made on a real object.
        this.orderingPersonBean = orderingPersonBean == null ? new OrderingPersonBean() : orderingPersonBean;
    }

    @Override
    public void show() {
        super.show();
        // initData runs after super.show() because the first show calls onCreate, which finds the
        // views it fills; each show therefore resets the choice to the defaults.
        initData();
    }

    /**
     * Runs on every show: the first spec and the first value of each attribute are chosen.
     */
    private void initData() {
        // Shown without setData there is nothing to pick, so the dialog closes at once.
        if (goods == null) {
            dismiss();
            return;
        }
        Data_WaiMai_ShopDetail.DetailEntity entity = goods.productsEntity;
        // Missing lists become empty ones, so the later loops and size checks need no null tests.
        specs = entity == null || entity.specs == null ? new ArrayList<>() : entity.specs;
        specification = entity == null || entity.specification == null ? new ArrayList<>() : entity.specification;
        specPosition = 0;
        tvCommentName.setText(goods.name);

        boolean hasSpecs = !specs.isEmpty();
        llSpec.setVisibility(hasSpecs ? View.VISIBLE : View.GONE);
        tflSpec.setVisibility(hasSpecs ? View.VISIBLE : View.GONE);
        List<String> specNames = new ArrayList<>();
        for (Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity spec : specs) {
            specNames.add(spec.spec_name);
        }
        // The tag adapter is rebuilt on every show so the tags match the current goods' specs.
        specAdapter = new TagAdapter<String>(specNames) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.adapter_guige_dialog_item, tflSpec, false);
                tv.setText(s);
                return tv;
            }
        };
        tflSpec.setAdapter(specAdapter);
        if (hasSpecs) {
            // Preselects the first tag so the view agrees with specPosition = 0. With no specs
            // nothing is selected, and buildSelectedGoods falls back to the product's own price
            // and stock.
            specAdapter.setSelectedList(0);
        }
        tflSpec.setOnTagClickListener((view, position, parent) -> {
            // A tap on the chosen spec keeps it chosen: one spec is always selected.
            specPosition = position;
            specAdapter.setSelectedList(position);
            // Recomputes price, labels, stock and count for the newly chosen spec.
            bindSelection();
            return true;
        });

        boolean hasAttrs = !specification.isEmpty();
        llAttr.setVisibility(hasAttrs ? View.VISIBLE : View.GONE);
        rvAttr.setVisibility(hasAttrs ? View.VISIBLE : View.GONE);
        attrAdapter = new GuiGeDialogAdapter(context);
        attrAdapter.setData(specification);
        // Any attribute change redraws the line; the map passed in is not used, since
        // selectedAttrs reads the adapter's map itself.
        attrAdapter.setOnSelectListener(selectedMap -> bindSelection());
        rvAttr.setAdapter(attrAdapter);
        // The first bind draws price, labels and count for the default choice.
        bindSelection();
    }

    private Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity selectedSpec() {
        if (specs == null || specs.isEmpty()) {
            return null;
        }
        // The index is clamped to the last spec, e.g. specPosition 3 with two specs reads index 1.
        return specs.get(Math.min(specPosition, specs.size() - 1));
    }

    /**
     * The chosen attribute values in row order; a row not yet bound counts with its first value.
     */
    private List<String[]> selectedAttrs() {
        List<String[]> result = new ArrayList<>();
        // Before the adapter exists an empty map is used, so every row takes its first value; a
        // row with no values at all is left out of the result.
        SparseArray<String> valMap = attrAdapter == null ? new SparseArray<>() : attrAdapter.getValMap();
        for (int i = 0; i < specification.size(); i++) {
            Data_WaiMai_ShopDetail.DetailEntity.SpecificationEntity entity = specification.get(i);
            String val = valMap.get(i);
            if (val == null && entity.val != null && entity.val.length > 0) {
                val = entity.val[0];
            }
            if (val != null) {
                result.add(new String[]{entity.key, val});
            }
        }
        return result;
    }

    /**
     * The cart goods of the current choice: the product with the spec's id, price and stock; the
     * cart key is "<product id>:<spec id>" ("0" without specs).
     */
    private Goods buildSelectedGoods() {
        // A new Goods is built on each call, so the goods passed to setData is only read, never
        // changed.
        Goods selected = new Goods(goods.productsEntity, goods.productId, goods.title, goods.typePosition);
        selected.setShop_id(goods.shop_id);
        selected.setShop_name(goods.shop_name);
        selected.setLogo(goods.logo);
        selected.setTypeId(goods.typeId);
        selected.setIs_must(goods.is_must);
        selected.setIs_spec(goods.is_spec);
        selected.setCate_id(goods.cate_id);
        selected.setCat_id(goods.cat_id);
        selected.setIntro(goods.intro);
        selected.setUnit(goods.unit);
        selected.setMinbuy_num(goods.minbuy_num);
        Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity spec = selectedSpec();
        StringBuilder suffix = new StringBuilder();
        if (spec != null) {
            selected.setSpec_id(spec.spec_id);
            // Example: product 12 with spec 5 gets cart id 12:5, so each spec is its own cart
            // entry.
            selected.setProduct_id(goods.productId + ":" + spec.spec_id);
            selected.setPrice(spec.price);
            selected.setOldprice(spec.oldprice);
            selected.setDiffprice(spec.diffprice);
            selected.setIs_discount(spec.is_discount);
            selected.setSale_sku(spec.sale_sku);
            // A spec without its own packaging price takes the product's.
            selected.setPagePrice(TextUtils.isEmpty(spec.package_price) ? goods.pagePrice : spec.package_price);
            if (!TextUtils.isEmpty(spec.spec_photo)) {
                selected.setLogo(spec.spec_photo);
            }
            suffix.append(spec.spec_name);
        } else {
            selected.setSpec_id("0");
            selected.setProduct_id(goods.productId + ":0");
            selected.setPrice(goods.price);
            selected.setOldprice(goods.oldprice);
            selected.setDiffprice(goods.diffprice);
            selected.setIs_discount(goods.is_discount);
            selected.setSale_sku(goods.sale_sku);
            selected.setPagePrice(goods.pagePrice);
        }
        // The packaging price becomes "0" when neither the spec nor the product supplies one.
        if (TextUtils.isEmpty(selected.pagePrice)) {
            selected.setPagePrice("0");
        }
        // Attribute values are joined to the spec name with '+'; without a spec the first value
        // starts the suffix with no leading '+'.
        for (String[] attr : selectedAttrs()) {
            if (suffix.length() > 0) {
                suffix.append("+");
            }
            suffix.append(attr[1]);
        }
        // Example: name Noodles, spec Large and attribute Mild give Noodles(Large+Mild); with
        // neither, the plain name is kept. The name is passed to every cart call, so different
        // attribute picks become separate lines.
        selected.setName(suffix.length() == 0 ? goods.name : goods.name + "(" + suffix + ")");
        return selected;
    }

    /**
     * Attribute text stored on the cart line, e.g. "-辣度_微辣-份量_大份".
     */
    private String getAttrName() {
        StringBuilder builder = new StringBuilder();
        for (String[] attr : selectedAttrs()) {
            // Each attribute adds "-key_value" in row order; with no attributes the result is an
            // empty string.
            builder.append("-").append(attr[0]).append("_").append(attr[1]);
        }
        return builder.toString();
    }

    private void bindSelection() {
        Goods selected = buildSelectedGoods();
        tvCommPices.setText(getFormatPrice(selected.price));
        // The shown suffix is the line name minus the product name, e.g. Noodles(Large) shows
        // (Large); an unchanged name shows nothing.
        String suffix = selected.name.length() > goods.name.length() ? selected.name.substring(goods.name.length()) : "";
        tvCommProduct.setText(suffix);
        // Only is_discount equal to "1" shows the struck-through old price and the activity row.
        boolean discount = "1".equals(selected.is_discount);
        tvOriginalPrice.setVisibility(discount ? View.VISIBLE : View.GONE);
        tvOriginalPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(selected.oldprice)));
        Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity spec = selectedSpec();
        Data_WaiMai_ShopDetail.DetailEntity entity = goods.productsEntity;
        llActivity.setVisibility(discount ? View.VISIBLE : View.GONE);
        tvActivitySymbol.setVisibility(discount ? View.VISIBLE : View.GONE);
        tvXiangou.setVisibility(discount ? View.VISIBLE : View.GONE);
        tvShenyu.setVisibility(discount ? View.VISIBLE : View.GONE);
        if (discount) {
            // The spec's own discount label wins; otherwise the product's label is used, or empty
            // text without a product entity.
            tvActivitySymbol.setText(spec != null && !TextUtils.isEmpty(spec.disclabel) ? spec.disclabel
                    : entity == null ? "" : entity.disclabel);
            tvXiangou.setText(entity == null || entity.quotalabel == null ? "" : entity.quotalabel);
            tvShenyu.setText(context.getString(R.string.剩余份, "" + selected.sale_sku));
        }
        updateCount(selected);
    }

    private void updateCount(Goods selected) {
        // The count is read from SaveCommodityUtils for this line's id, name and ordering person.
        int count = SaveCommodityUtils.getCommodityCount(selected.product_id, selected.name, orderingPersonBean.getOrderingPersonId());
        tvCommCount.setText(String.valueOf(count));
        // At zero the minus button and the count hide, leaving only the plus button.
        tvMinus.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCommCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Zero or negative stock turns plus into a disabled sold-out label.
        boolean soldOut = selected.sale_sku <= 0;
        tvAdd.setEnabled(!soldOut);
        tvAdd.setText(soldOut ? "已售罄" : "+");
    }

    private void add() {
        Goods selected = buildSelectedGoods();
        // Stock counts every person's units of this spec, e.g. stock 2 with 2 in the cart refuses.
        if (selected.sale_sku < SaveCommodityUtils.getGoodsNum(selected.shop_id, selected.product_id) + 1) {
            ToastUtil.show(context.getString(R.string.库存不足));
            return;
        }
        // The line is stored with its attribute text. Only a successful add triggers the refresh
        // events and the animation.
        if (SaveCommodityUtils.addCommodity(selected, getAttrName(), selected.name, orderingPersonBean.getOrderingPersonId())) {
            notifyCartChanged();
            if (context instanceof ShopActivity) {
                ((ShopActivity) context).playAnimation(tvAdd);
            }
        }
        // The count is redrawn even when the add fails, so the view matches the stored cart.
        updateCount(selected);
    }

    private void minus() {
        Goods selected = buildSelectedGoods();
        // Hosts are told to refresh only when minusCommodity reports that a unit was removed.
        if (SaveCommodityUtils.minusCommodity(selected, selected.name, orderingPersonBean.getOrderingPersonId())) {
            notifyCartChanged();
        }
        updateCount(selected);
    }

    /**
     * Every screen that can host this dialog refreshes its cart bar and goods counts.
     */
    private void notifyCartChanged() {
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
        // The two keys are compared so the same event is not posted twice when both screens use
        // one key.
        if (!ShopAdActivity.REFRESH_GOODS.equals(InStoreSearchActivity.REFRESH_GOODS)) {
            EventBus.getDefault().post(new MessageEvent(ShopAdActivity.REFRESH_GOODS));
        }
    }

    /**
     * The currency sign (first character) is drawn at 10 dp.
     */
    private SpannableString getFormatPrice(String price) {
        SpannableString spannableString = new SpannableString(NumberFormatUtils.getInstance().format(Utils.parseDouble(price)));
        // The length check keeps setSpan from running on an empty string, where the range 0 to 1
        // would be out of bounds.
        if (spannableString.length() > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
