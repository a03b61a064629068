/*
 * Every call to decodeInput throws ServerRuntimeException, so callers reach only their error
 * handling.
 */
package com.common.uitls;

import com.common.exceptions.ServerRuntimeException;

/**
 * 授权码校验。
 * 授权检查保持有效：这里不接受任何授权码格式，也不保存任何东西，每个授权码都以"授权码无效"被拒绝。
 * 没有解码器，也没有密钥；要使用只能通过试用按钮进入。
 */
public class LocalUtil {

    public static void decodeInput(String sn, boolean b) {
        throw new ServerRuntimeException("授权码无效");
    }
}
