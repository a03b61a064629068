/*
 * Lets a caller override only onConfirm; cancel and try clicks still close the dialog before these
 * empty methods run.
 */
package com.common.ui;

/**
 * 只需处理确定的回调；取消和试用默认什么也不做。
 */
public abstract class DialogCallBack implements Dialog.CallBack {

    @Override
    public abstract void onConfirm(String content);

    @Override
    public void onTry() {
    }

    @Override
    public void onCancel() {
    }
}
