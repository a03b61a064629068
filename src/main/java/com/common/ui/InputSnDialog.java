/*
 * Adds a single-line EditText below the message. On confirm it closes the dialog and passes the
 * typed text to onConfirm.
 */
package com.common.ui;

import android.app.Activity;
import android.widget.EditText;

/**
 * 输入授权码的提示框：确定（带输入的内容）、试用、取消。
 */
public class InputSnDialog extends Dialog {
    private final EditText etInput;

    public InputSnDialog(Activity activity, String title, CallBack callBack, String message) {
        super(activity, title, callBack, message, "确定", "试用");
        etInput = new EditText(activity);
        etInput.setHint("授权码");
        etInput.setSingleLine(true);
        layout.addView(etInput);
    }

    /**
     * Replaces the field's text, so a caller can fill it in before show().
     */
    public void setInput(String input) {
        etInput.setText(input);
    }

    @Override
    protected void onConfirmClick() {
        dismiss();
        // The text is passed exactly as typed, without trimming.
        callBack.onConfirm(etInput.getText().toString());
    }
}
