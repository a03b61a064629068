/*
 * Shows only an update button and cancel. Confirm starts the work through onConfirm(null), and the
 * caller then reports back through setProgress or setUpdateFail.
 */
package com.common.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 新版本提示框：显示版本说明，更新后显示下载进度或失败原因。
 */
public class UpdateAppDialog extends Dialog {

    public UpdateAppDialog(Context context, String title, DialogCallBack callBack, String info) {
        super(context, title, callBack, info, "更新", null);
    }

    /**
     * 下载期间提示框保持打开，更新按钮不可再点
     */
    @Override
    protected void onConfirmClick() {
        getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        callBack.onConfirm(null);
    }

    public void setProgress(int progress) {
        tvMessage.setText("下载中 " + progress + "%");
    }

    public void setUpdateFail(String msg) {
        tvMessage.setText(msg);
        // Turning the button back on lets the user press update again after a failure.
        getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }
}
