/*
 * Builds a non-cancelable AlertDialog whose view is a vertical layout that starts with the
 * message, and routes its buttons to the CallBack. Cancel and try go straight to onCancel and
 * onTry. Confirm goes to the subclass's onConfirmClick, which decides whether to close the dialog
 * and what to pass. Subclasses append their own views to layout and may rewrite tvMessage while
 * the dialog is showing.
 */
package com.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 代码构建的提示框：标题、一段文字和按钮。按钮点击不再自动关闭，由这里先关闭再回调，
 * 所以回调里可以再次 show()。
 */
public abstract class Dialog {

    public interface CallBack {
        void onConfirm(String content);

        void onTry();

        void onCancel();
    }

    protected final CallBack callBack;
    /**
     * Subclasses append views below the message, in the order they add them, because the layout is
     * vertical.
     */
    protected final LinearLayout layout;
    protected final TextView tvMessage;
    private final AlertDialog alertDialog;

    /**
     * tryText 为 null 时没有试用按钮
     */
    protected Dialog(Context context, String title, CallBack callBack, String message, String confirmText, String tryText) {
        this.callBack = callBack;
        // Converts 20 dp to pixels; at density 2.0 the sides get 40 px and the top gets 20 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        tvMessage = new TextView(context);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(confirmText, null)
                .setNegativeButton("取消", null);
        if (tryText != null) {
            builder.setNeutralButton(tryText, null);
        }
        alertDialog = builder.create();
        // 先建好按钮，再换掉会自动关闭的点击
        alertDialog.create();
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onConfirmClick());
        getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            dismiss();
            callBack.onTry();
        });
        getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dismiss();
            callBack.onCancel();
        });
    }

    /**
     * Runs on every confirm click; the dialog stays open unless the implementation calls dismiss.
     */
    protected abstract void onConfirmClick();

    protected Button getButton(int which) {
        return alertDialog.getButton(which);
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
