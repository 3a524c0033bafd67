/*
 * Binds the fields of ToPayNewActivity to views in its layout, and sends clicks on the back icon
 * and the four payment rows to the activity's single onViewClicked handler. The constructor does
 * every lookup in one pass. Each lookup must succeed, so a missing id or a view of the wrong type
 * stops binding with an exception that names the field from its description string. unbind
 * reverses the work: it nulls every bound field and detaches the five click listeners. After that
 * the instance cannot be used again.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heshi.waimai.R;

public class ToPayNewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here means the bindings are already
     * gone.
     */
    private ToPayNewActivity target;

    /**
     * The five click views are kept only so unbind can remove their listeners.
     */
    private View ivBackClickView;
    private View clMoneyClickView;
    private View clAliClickView;
    private View clWechatClickView;
    private View clWechatFriendClickView;

    public ToPayNewActivity_ViewBinding(ToPayNewActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set or
        // the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ToPayNewActivity_ViewBinding(final ToPayNewActivity target, View source) {
        this.target = target;

        View view;
        // This id comes from the com.heshi.waimai R class, while most ids below come from
        // com.dorronor.waimai.R. The layout must contain ids from both packages.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // One lookup serves both the field and the click listener; castView only checks the type
        // of the view already found.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        // Butter Knife's debouncing listener drops a rapid repeat click before it reaches doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners call the same method, so the activity must tell the rows
                // apart by the clicked view's id.
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_more, "field 'tvMore'", TextView.class);
        // The bare View fields vBg and vBg2 need no cast, so any view type with these ids is
        // accepted.
        target.vBg = Utils.findRequiredView(source, com.dorronor.waimai.R.id.v_bg, "field 'vBg'");
        target.tvPaymentAmount = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_payment_amount, "field 'tvPaymentAmount'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tag1 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag1, "field 'tag1'", TextView.class);
        target.tag2 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag2, "field 'tag2'", TextView.class);
        target.ivMoney = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_money, "field 'ivMoney'", ImageView.class);
        // The payment rows repeat the back icon's pattern: a lookup, a cast to ConstraintLayout,
        // and a listener. The icons and tags inside each row are bound as plain fields without
        // listeners.
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.cl_money, "field 'clMoney' and method 'onViewClicked'");
        target.clMoney = Utils.castView(view, com.dorronor.waimai.R.id.cl_money, "field 'clMoney'", ConstraintLayout.class);
        clMoneyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tag3 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag3, "field 'tag3'", TextView.class);
        target.ivAli = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_ali, "field 'ivAli'", ImageView.class);
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.cl_ali, "field 'clAli' and method 'onViewClicked'");
        target.clAli = Utils.castView(view, com.dorronor.waimai.R.id.cl_ali, "field 'clAli'", ConstraintLayout.class);
        clAliClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tag4 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag4, "field 'tag4'", TextView.class);
        target.ivWechat = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.cl_wechat, "field 'clWechat' and method 'onViewClicked'");
        target.clWechat = Utils.castView(view, com.dorronor.waimai.R.id.cl_wechat, "field 'clWechat'", ConstraintLayout.class);
        clWechatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vBg2 = Utils.findRequiredView(source, com.dorronor.waimai.R.id.v_bg2, "field 'vBg2'");
        target.btConfirm = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.bt_confirm, "field 'btConfirm'", Button.class);
        target.tvMoneyTip = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_money_tip, "field 'tvMoneyTip'", TextView.class);
        target.tvAliTip = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_ali_tip, "field 'tvAliTip'", TextView.class);
        target.tvWechatTip = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_wechat_tip, "field 'tvWechatTip'", TextView.class);

        // The WeChat-friend row and the reason and group fields below use ids from the
        // com.heshi.waimai R class, not com.dorronor.waimai.R.
        view = Utils.findRequiredView(source, R.id.clWechatFriend, "field 'clWechatFriend' and method 'onViewClicked'");
        // The WeChat-friend row is bound the same way as the other payment rows.
        target.clWechatFriend = Utils.castView(view, R.id.clWechatFriend, "field 'clWechatFriend'", ConstraintLayout.class);
        clWechatFriendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivWechatFriend = Utils.findRequiredViewAsType(source, R.id.ivWechatFriend, "field 'ivWechatFriend'", ImageView.class);
        target.tvMoneyReason = Utils.findRequiredViewAsType(source, R.id.tvMoneyReason, "field 'tvMoneyReason'", TextView.class);
        // The three ConstraintLayout Groups let the activity show or hide a set of views for each
        // payment option through one field.
        target.groupMoney = Utils.findRequiredViewAsType(source, R.id.groupMoney, "field 'groupMoney'", Group.class);
        target.tvAliReason = Utils.findRequiredViewAsType(source, R.id.tvAliReason, "field 'tvAliReason'", TextView.class);
        target.groupAli = Utils.findRequiredViewAsType(source, R.id.groupAli, "field 'groupAli'", Group.class);
        target.tvWechatReason = Utils.findRequiredViewAsType(source, R.id.tvWechatReason, "field 'tvWechatReason'", TextView.class);
        target.groupWechat = Utils.findRequiredViewAsType(source, R.id.groupWechat, "field 'groupWechat'", Group.class);
    }

    @Override
    public void unbind() {
        ToPayNewActivity target = this.target;
        // A second call to unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the other work, so the instance counts as unbound from this
        // point.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvMore = null;
        target.vBg = null;
        target.tvPaymentAmount = null;
        target.tvTime = null;
        target.tag1 = null;
        target.tag2 = null;
        target.ivMoney = null;
        target.clMoney = null;
        target.tag3 = null;
        target.ivAli = null;
        target.clAli = null;
        target.tag4 = null;
        target.ivWechat = null;
        target.clWechat = null;
        target.vBg2 = null;
        target.btConfirm = null;
        target.tvMoneyTip = null;
        target.tvAliTip = null;
        target.tvWechatTip = null;

        target.clWechatFriend = null;
        target.ivWechatFriend = null;
        target.tvMoneyReason = null;
        target.groupMoney = null;
        target.tvAliReason = null;
        target.groupAli = null;
        target.tvWechatReason = null;
        target.groupWechat = null;

        // Each anonymous listener keeps the final target it captured, so the listeners are removed
        // to stop the views from holding on to the activity.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        clMoneyClickView.setOnClickListener(null);
        clMoneyClickView = null;
        clAliClickView.setOnClickListener(null);
        clAliClickView = null;
        clWechatClickView.setOnClickListener(null);
        clWechatClickView = null;

        clWechatFriendClickView.setOnClickListener(null);
        clWechatFriendClickView = null;
    }
}
