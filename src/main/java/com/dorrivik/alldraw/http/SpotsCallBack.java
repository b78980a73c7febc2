/*
 * Base listener for ObservableUtil requests whose default hooks drive progress UI. onBeforeRequest
 * shows an optional LoadingDialog, and onResponse, onFinish, onFailure and onError each dismiss it
 * and end a SmartRefreshLayout's refresh and load-more. A subclass that overrides a hook without
 * calling super skips that cleanup.
 */
package com.dorrivik.alldraw.http;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.dorrivik.alldraw.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SpotsCallBack<T> {

    private LoadingDialog mDialog;
    private SmartRefreshLayout refreshLayout;

    public SpotsCallBack() {
    }

    public SpotsCallBack(Context mContext) {
        // The dialog is built only on the main thread with a non-null context; otherwise mDialog
        // stays null and show and dismiss do nothing. Each callback gets its own dialog, not the
        // shared getInstance one.
        if (mContext != null && Looper.getMainLooper() == Looper.myLooper()) {
            mDialog = new LoadingDialog(mContext);
        }
    }

    public SpotsCallBack(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void showDialog() {
        try {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismissDialog() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        } catch (Exception e) {
        }
    }

    public void onResponse(ResultBean<T> result) {
        dismissDialog();
    }

    public void onResponse(String message) {
        dismissDialog();
    }

    public void onBeforeRequest() {
        showDialog();
    }

    public void onFinish() {
        dismissDialog();
    }

    public void onFailure(String code, String message) {
        ToastUtil.toastForShort(message);
        dismissDialog();
    }

    public void onError(String error) {
        Log.e("OKHttp", "onError:" + error);
        dismissDialog();
    }

}
