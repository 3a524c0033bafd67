/*
 * Checks a server endpoint for a newer app version, shows an optional or a forced update popup,
 * downloads the package with a progress dialog and hands the file back through a listener.
 * getAppver parses the reply, compares the installed and remote version strings with
 * compareVersion, and picks one of the two popup builders from the force flag. Both builders store
 * their popup in the shared static mPopWindow, so only one popup is tracked at a time. installApk
 * is meant to be called by the listener after onUpdate delivers the file, and cancelOkGo drops
 * pending network requests tagged with a context.
 */
package com.dorronor.common.utils;

import com.dorronor.mall.ToastUtil;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.heshi.waimai.R;
import com.dorronor.common.model.Response;
import com.dorronor.waimai.net.INetDownloadCallBack;
import com.dorronor.waimai.utils.AppUpdater;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import java.io.File;

public class DownUtils {
    /**
     * Gates automatic checks: it is cleared only when a check finds no newer version, so an
     * automatic check keeps running on every call until that happens, while a user-pressed check
     * always runs.
     */
    private static boolean isFirstUpdata = true;
    /**
     * Shared by both popup builders; each call replaces it, and the button handlers dismiss
     * whatever window the field holds when they are clicked.
     */
    private static PopupWindow mPopWindow;

    /**
     * Launches the system package installer for the given file; FLAG_ACTIVITY_NEW_TASK lets the
     * call work when the context is not an Activity.
     */
    public static void installApk(Context mContext, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            String authority = mContext.getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(mContext, authority, file);
            // The installer runs in another process and can read the content URI only with this
            // temporary grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // 安装包路径
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Requests the version info and reports through onUpdateListener: onNoUpdate(true) on a
     * network error, on a parse error, or when the user pressed for a check and no update exists.
     * When error is not "0", no callback fires at all.
     */
    public static void getAppver(final Context mContext, final boolean isPress, final onUpdateListener onUpdateListener) {
        if(isPress || isFirstUpdata) {
            HttpUtils.postUrl(mContext, "magic/appver", null, false, new OnRequestSuccessCallback() {
                @Override
                public void onSuccess(String url, String Json) {
                    try {
                        Response response = new Gson().fromJson(Json, Response.class);
                        if (response.error.equals("0")) {
                            final String apk_client_version = response.data.apk_client_version;
                            final String apk_client_intro = response.data.apk_client_intro;
                            final String apk_client_force_update = response.data.apk_client_force_update;
                            final String apk_client_download = response.data.apk_client_download;
                            Log.d("test_ver", Utils.getVersion());
                            // An empty local version counts as no update. Only a strictly newer
                            // remote version, where compareVersion returns a negative value, opens
                            // a popup.
                            if (!TextUtils.isEmpty(Utils.getVersion()) && compareVersion(Utils.getVersion(), apk_client_version) < 0) {
                                // Only the exact string "1" selects the forced popup; any other
                                // value, including null, gives the optional one.
                                if ("1".equals(apk_client_force_update)) {
                                    showUpdateDialog_qiang(mContext, apk_client_version, apk_client_intro, apk_client_download, apk_client_force_update ,onUpdateListener);
                                } else {
                                    showUpdateDialog(mContext, apk_client_version, apk_client_intro, apk_client_download, apk_client_force_update ,onUpdateListener);
                                }
                            } else {
                                if(isPress) {
                                    onUpdateListener.onNoUpdate(true);
                                }
                                // Reached only on the no-update path, so a shown popup leaves
                                // automatic checks enabled.
                                isFirstUpdata = false;
                            }
                        }
                    } catch (Exception e) {
                        onUpdateListener.onNoUpdate(true);
                    }
                }

                @Override
                public void onErrorAnimate() {
                    onUpdateListener.onNoUpdate(true);
                }

                @Override
                public void onBeforeAnimate() {

                }
            });
        }
    }


    /**
     * Builds the optional-update popup. Confirming starts the download and calls onUpdate with the
     * file on success or onNoUpdate(false) on failure; declining calls onNoUpdate(false) and
     * stores a flag in Hawk.
     */
    private static void showUpdateDialog(final Context context, String versonname, String intro, final String download, String force, final onUpdateListener onUpdateListener) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popuplayout_update, null);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setClippingEnabled(false);
        Button submit = (Button) popupView.findViewById(R.id.submit);
        TextView verson = (TextView)popupView.findViewById(R.id.verson);
        TextView content = (TextView)popupView.findViewById(R.id.intro);
        verson.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));//加粗斜体
        verson.setText("这是" + versonname +"版本");
        SpannableString ss=new SpannableString(intro);
        int len =ss.length();
        Drawable icon = context.getResources().getDrawable(R.mipmap.update_icon);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);//图文按基线对齐
        // The image span has zero length at index 0, so it covers no characters of the intro text.
        ss.setSpan(span, 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(ss);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // When external storage is not mounted, the click only closes the popup and no
                // listener method is called.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // An empty download address shows a toast and returns without any listener
                    // call.
                    if (TextUtils.isEmpty(download)) {
                        ToastUtil.show("下载地址有误");
                        return;
                    }

                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setCancelable(false);
                    pd.setMessage("正在下载更新");
                    pd.setCanceledOnTouchOutside(false);
                    // The maximum of 100 means the values passed to progress() are taken as
                    // percentages.
                    pd.setMax(100);
                    pd.show();
                    try {
                        // Every download writes to the same target.apk in the app cache directory,
                        // replacing any earlier file.
                        File file = new File(context.getCacheDir(), "target.apk");
                        AppUpdater.getInstance().getNetManager().download(download, file,
                                new INetDownloadCallBack() {
                                    @Override
                                    public void success(File apkFile) {
                                        pd.dismiss();
                                        if(onUpdateListener!=null) {
                                            onUpdateListener.onUpdate(apkFile);
                                        }
                                    }

                                    @Override
                                    public void progress(int progress) {
                                        pd.setProgress(progress);
                                    }

                                    @Override
                                    public void failed(Throwable exception) {
                                        exception.printStackTrace();
                                        pd.dismiss();
                                        if(onUpdateListener!=null) {
                                            onUpdateListener.onNoUpdate(false);
                                        }
                                    }
                                }
                        );
                    } catch (Exception e) {
                        pd.dismiss();
                    }
                }
            }
        });
        Button submit_un = (Button) popupView.findViewById(R.id.submit_un);
        submit_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateListener.onNoUpdate(false);
                mPopWindow.dismiss();
                // Persists "isshowup" as "1" so other code can tell that the user declined an
                // optional update.
                Hawk.put("isshowup", "1");
            }
        });
        mPopWindow.setOutsideTouchable(false);
        // Overrides the focusable=true given to the constructor, so the popup does not take focus.
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
    /**
     * Forced-update variant with its own layout. Its download-failure path only closes the
     * progress dialog and calls no listener, and its decline button reports onNoUpdate(true)
     * without writing the Hawk flag.
     */
    private static void showUpdateDialog_qiang(final Context context, String versonname, String intro, final String download, String force, final onUpdateListener onUpdateListener) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popuplayout_update_qiang, null);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setClippingEnabled(false);
        Button submit = (Button) popupView.findViewById(R.id.submit);
        TextView verson = (TextView)popupView.findViewById(R.id.verson);
        TextView content = (TextView)popupView.findViewById(R.id.intro);
        verson.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));//加粗斜体
        verson.setText("这是" + versonname +"版本");
        SpannableString ss=new SpannableString(intro);
        int len =ss.length();
        Drawable icon = context.getResources().getDrawable(R.mipmap.update_icon);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);//图文按基线对齐
        ss.setSpan(span, 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(ss);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (TextUtils.isEmpty(download)) {
                        ToastUtil.show("下载地址有误");
                        return;
                    }

                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setCancelable(false);
                    pd.setMessage("正在下载更新");
                    pd.setCanceledOnTouchOutside(false);
                    pd.setMax(100);
                    pd.show();
                    try {
                        File file = new File(context.getCacheDir(), "target.apk");
                        AppUpdater.getInstance().getNetManager().download(download, file,
                                new INetDownloadCallBack() {
                                    @Override
                                    public void success(File apkFile) {
                                        pd.dismiss();
                                        if(onUpdateListener!=null) {
                                            onUpdateListener.onUpdate(apkFile);
                                        }
                                    }

                                    @Override
                                    public void progress(int progress) {
                                        pd.setProgress(progress);
                                    }

                                    @Override
                                    public void failed(Throwable exception) {
                                        exception.printStackTrace();
                                        pd.dismiss();
                                    }
                                }
                        );
                    } catch (Exception e) {
                        pd.dismiss();
                    }
                }
            }
        });
        Button submit_un = (Button) popupView.findViewById(R.id.submit_un);
        submit_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateListener.onNoUpdate(true);
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
    /**
     * Compares dotted version strings segment by segment and returns only the sign that matters.
     * Missing segments count as "0", so "1.2" and "1.2.0" are equal. For "1.2" against "1.10" the
     * first segments tie, then 2 is compared with 10, giving -1.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c;
            try {
                // Numeric comparison keeps "10" greater than "9", which plain string order would
                // reverse.
                c = Integer.compare(Integer.parseInt(p.trim()), Integer.parseInt(q.trim()));
            } catch (NumberFormatException e) {
                // When either segment is not an integer, such as "2a", it falls back to
                // lexicographic order on the untrimmed strings, whose result can be any negative
                // or positive int.
                c = p.compareTo(q);
            }
            if (c != 0) return c;
        }
        return 0;
    }
    /**
     * Cancels the OkGo requests registered with this context as their tag, for example when the
     * screen that started a check goes away.
     */
    public static void cancelOkGo(Context context){
        OkGo.getInstance().cancelTag(context);
    }
    /**
     * Callback for the update flow: onUpdate receives the downloaded package file, and onNoUpdate
     * carries true from check failures, a pressed check with nothing new, or a declined forced
     * update, and false from a declined optional update or a failed optional download.
     */
    public interface onUpdateListener{
        void onUpdate(File apkFile);
        void onNoUpdate(boolean tag);
    }
}
