/*
 * Binds the views of RunHelpBuyActivity's layout to the activity's fields and wires its clickable
 * views to one shared click handler, using ButterKnife helpers. The constructor does every lookup
 * and listener setup at once, so the activity's layout must already be inflated when it runs.
 * unbind() reverses the work: it clears the activity's fields, then detaches each listener through
 * views this class kept itself. After one unbind() the object is spent, and a second call fails.
 */
package com.dorronor.common.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heshi.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RunHelpBuyActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind() sets it to null, and that null is how a later unbind()
   * detects that the bindings are already cleared.
   */
  private RunHelpBuyActivity target;

  /**
   * These view fields hold each clickable view separately from the activity's fields, so unbind()
   * can still remove listeners after it has nulled the activity's references.
   */
  private View viewBackIv;

  private View viewLlAddrGou;

  private View viewLlShou;

  private View viewLlTime;

  private View viewIvInfo;

  private View viewLlXiaofei;

  private View viewLlHongbao;

  private View viewTvXiadan;

  private View viewLlYuGu;

  /**
   * Searches the activity's whole window through its decor view, so any id in the content layout
   * is found only if the layout has already been set.
   */
  public RunHelpBuyActivity_ViewBinding(RunHelpBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is required: a missing view makes the lookup throw, and the description string (field
   * name plus handler) identifies which binding failed in the error message.
   */
  public RunHelpBuyActivity_ViewBinding(final RunHelpBuyActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found and cast in two steps so the untyped view can also be stored for
    // listener removal in unbind().
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    viewBackIv = view;
    // Every debouncing listener here forwards to the same target.onViewClicked, so that method
    // must tell sources apart by the clicked view's id; rapid repeated clicks are filtered before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use the combined lookup-and-cast call and are not kept in this
    // class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tflTag = Utils.findRequiredViewAsType(source, R.id.tfl_tag, "field 'tflTag'", TagFlowLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvGouAddr = Utils.findRequiredViewAsType(source, R.id.tv_gou_addr, "field 'tvGouAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_addr_gou, "field 'llAddrGou' and method 'onViewClicked'");
    target.llAddrGou = Utils.castView(view, R.id.ll_addr_gou, "field 'llAddrGou'", LinearLayout.class);
    viewLlAddrGou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShouAddr = Utils.findRequiredViewAsType(source, R.id.tv_shou_addr, "field 'tvShouAddr'", TextView.class);
    target.tvShouAddrList = Utils.findRequiredViewAsType(source, R.id.tv_shou_addr_list, "field 'tvShouAddrList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shou, "field 'llShou' and method 'onViewClicked'");
    target.llShou = Utils.castView(view, R.id.ll_shou, "field 'llShou'", LinearLayout.class);
    viewLlShou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGetTime = Utils.findRequiredViewAsType(source, R.id.tv_get_time, "field 'tvGetTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    viewLlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etYugufeiyong = Utils.findRequiredViewAsType(source, R.id.et_yugufeiyong, "field 'etYugufeiyong'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'onViewClicked'");
    target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    viewIvInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRunPrice = Utils.findRequiredViewAsType(source, R.id.tv_run_price, "field 'tvRunPrice'", TextView.class);
    target.tvXiaofei = Utils.findRequiredViewAsType(source, R.id.tv_xiaofei, "field 'tvXiaofei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_xiaofei, "field 'llXiaofei' and method 'onViewClicked'");
    target.llXiaofei = Utils.castView(view, R.id.ll_xiaofei, "field 'llXiaofei'", LinearLayout.class);
    viewLlXiaofei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHongbao = Utils.findRequiredViewAsType(source, R.id.tv_hongbao, "field 'tvHongbao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_hongbao, "field 'llHongbao' and method 'onViewClicked'");
    target.llHongbao = Utils.castView(view, R.id.ll_hongbao, "field 'llHongbao'", LinearLayout.class);
    viewLlHongbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.cb_agree_protocol, "field 'cbAgreeProtocol'", CheckBox.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    // The view behind tv_xiadan is bound both as a TextView field and as a click source, like the
    // layout views above it.
    view = Utils.findRequiredView(source, R.id.tv_xiadan, "field 'tvXiadan' and method 'onViewClicked'");
    target.tvXiadan = Utils.castView(view, R.id.tv_xiadan, "field 'tvXiadan'", TextView.class);
    viewTvXiadan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ll_yugu row follows the same pattern; adding a clickable view means adding a field here,
    // a listener, and matching cleanup in unbind().
    view = Utils.findRequiredView(source, R.id.ll_yugu, "field 'llYuGu' and method 'onViewClicked'");
    target.llYuGu = Utils.castView(view, R.id.ll_yugu, "field 'llYuGu'", LinearLayout.class);
    viewLlYuGu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears bindings so the activity no longer holds views or listeners after its view hierarchy is
   * gone.
   */
  @Override
  public void unbind() {
    // Reads the field into a local before nulling it, so the rest of the method can still clear
    // the activity's fields.
    RunHelpBuyActivity target = this.target;
    // A second unbind() call ends here with an exception, since target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the layout be released even if the activity object
    // lives on.
    target.backIv = null;
    target.titleTv = null;
    target.tflTag = null;
    target.etContent = null;
    target.tvGouAddr = null;
    target.llAddrGou = null;
    target.tvShouAddr = null;
    target.tvShouAddrList = null;
    target.llShou = null;
    target.tvGetTime = null;
    target.llTime = null;
    target.etYugufeiyong = null;
    target.ivInfo = null;
    target.tvRunPrice = null;
    target.tvXiaofei = null;
    target.llXiaofei = null;
    target.tvHongbao = null;
    target.llHongbao = null;
    target.cbAgreeProtocol = null;
    target.tvGoodsPrice = null;
    target.tvXiadan = null;
    target.llYuGu = null;

    // Each anonymous listener captures the activity, so removing it from the saved view breaks
    // that reference; the saved fields are used because the activity's own fields were nulled
    // above.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewLlAddrGou.setOnClickListener(null);
    viewLlAddrGou = null;
    viewLlShou.setOnClickListener(null);
    viewLlShou = null;
    viewLlTime.setOnClickListener(null);
    viewLlTime = null;
    viewIvInfo.setOnClickListener(null);
    viewIvInfo = null;
    viewLlXiaofei.setOnClickListener(null);
    viewLlXiaofei = null;
    viewLlHongbao.setOnClickListener(null);
    viewLlHongbao = null;
    viewTvXiadan.setOnClickListener(null);
    viewTvXiadan = null;
    viewLlYuGu.setOnClickListener(null);
    // This is the last saved view; once it is cleared this binding holds no views and no activity.
    viewLlYuGu = null;
  }
}
