/*
 * Builds a loading dialog from the progress layout and a custom style, but does not show it, so
 * callers must call show() and dismiss() themselves.
 */
package com.dorronor.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.heshi.waimai.R;

public class DialogUtil {
    /**
     * 加载数据时的等待dialog
     */
    public static Dialog getLoadingDialog(Context context) {
        // Inflated with a null parent because the dialog window supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.ypplib_dialog_progress, null);
        Dialog loadingDialog = new Dialog(context, R.style.YpplibLoadingDialogStyle);// 创建自定义样式dialog
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
}
