/*
 * Builds the app's dialogs: progress dialogs either as library DialogFragments under a fixed tag
 * or as plain ProgressDialogs, a list picker, and bare Dialogs wrapping a caller's view. The
 * fragment-based helpers set CustomLightTheme on the activity before building. The view-wrapping
 * helpers set a very large minimum width on the content view. Some helpers show the dialog
 * themselves, and others return it for the caller to show.
 */
package com.belvitra.website.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvitra.website.R;
import com.belvitra.website.tools.CommonUtil;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ListDialogFragment;
import eu.inmite.android.lib.dialogs.ProgressDialogFragment;

public class DialogManager {
    /**
     * Tag given to the progress DialogFragment so it can be looked up in the support
     * FragmentManager, for example to dismiss it.
     */
    public final static String PROGRESS_DIALOG_TAG = "progress_dialog_tag";

    public static DialogFragment showLoadingDialog(FragmentActivity fragmentActivity, String msg, boolean cancelable) {
        // Same as showLoadingDialog2 with no title.
        return showLoadingDialog2(fragmentActivity, msg, null, cancelable);
    }

    public static DialogFragment showLoadingDialog2(FragmentActivity fragmentActivity, String msg, String title, boolean cancelable) {
        // Returns null for a null activity, and also when building or showing throws, since the
        // exception is swallowed and df stays null.
        if (fragmentActivity == null) return null;
        fragmentActivity.setTheme(R.style.CustomLightTheme);
        DialogFragment df = null;
        try {
            df = ProgressDialogFragment.createBuilder(fragmentActivity, fragmentActivity.getSupportFragmentManager())
                            .setCancelable(cancelable)
                            .setMessage(msg)
                            .setTitle(title)
                            .setTag(PROGRESS_DIALOG_TAG)
                            .show();
        } catch (Exception e) {
        }
        return df;
    }

    public static ProgressDialog showLoadingDialog(Context mContext, String title, String msg, boolean cancelable) {
        ProgressDialog mypDialog = new ProgressDialog(mContext);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setTitle(title);
        mypDialog.setMessage(msg);
        mypDialog.setIndeterminate(true);
        mypDialog.setCancelable(cancelable);
        // mContext must be an Activity because it is cast to check isFinishing; a finishing
        // activity gets the dialog back unshown.
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            try {
                mypDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mypDialog;
    }

    // 显示进度条
    public static ProgressDialog showProgressDialog(Context mContext, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        /*true为不确定状态，false为精确状态*/
        progressDialog.setCancelable(false);
        progressDialog.setTitle("提示");
        // With a max of 100, callers set progress as a percentage.
        progressDialog.setMax(100);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 显示可选对话框
     *
     * @param title            标题
     * @param optionMsg        可选内容
     * @param iListDialogListener 选中listener
     */
    public static void showOptionalListDialog(FragmentActivity fragmentActivity, String title, String[] optionMsg, IListDialogListener iListDialogListener) {
        // With a null activity nothing is shown and the listener is never called.
        if (fragmentActivity != null) {
            fragmentActivity.setTheme(R.style.CustomLightTheme);
            ListDialogFragment.createBuilder(fragmentActivity, fragmentActivity.getSupportFragmentManager())
                            .setTitle(title)
                            .setItems(optionMsg)
                            .setListDialogListener(iListDialogListener)
                            .show();
        }
    }

    public static Dialog showAlert(Context context,View contentView) {
        Dialog dlg = new Dialog(context, R.style.alertTheme);
        final int cFullFillWidth = 10000;
        // 10000 px is wider than any screen, so the content fills whatever width the dialog window
        // allows.
        contentView.setMinimumWidth(cFullFillWidth);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        int y = -1000;
        lp.y = y;
        // Bottom gravity with x 0 pins the window to the bottom edge; onWindowAttributesChanged
        // then applies these attributes to the dialog.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(contentView);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        return dlg;
    }

    public static Dialog showAlert_newShow(Activity context,View contentView) {
        Dialog dlg = new Dialog(context, R.style.alertTheme);
        final int cFullFillWidth = 10000;
        contentView.setMinimumWidth(cFullFillWidth);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        int hight = CommonUtil.getScreenHight(context);
        // The content height is 60% of the screen: a 1920 px screen gives 1152 px.
        int minHiget = (int) (hight * 0.6);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, minHiget);
        dlg.setContentView(contentView, layoutParams);
        dlg.setCanceledOnTouchOutside(true);
        // Unlike showAlert, this dialog is returned unshown, so the caller must call show().
        return dlg;
    }

    public static Dialog showCustomAlert_map(Context context,View contentView) {
        Dialog dlg = new Dialog(context, R.style.DefaultDialog);
        final int cFullFillWidth = 10000;
        contentView.setMinimumWidth(cFullFillWidth);
        dlg.setContentView(contentView);
        dlg.setCanceledOnTouchOutside(true);
        // Returned unshown; once shown, a touch outside cancels it.
        return dlg;
    }

    public static Dialog showDialog(Context context,View contentView){
        Dialog dlg = new Dialog(context,R.style.DefaultDialog);
        final int cFullFillWidth = 10000;
        contentView.setMinimumWidth(cFullFillWidth);
        dlg.setContentView(contentView);
        // Neither an outside touch nor the back key closes this dialog, so the caller has to
        // dismiss it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        return dlg;
    }

}
