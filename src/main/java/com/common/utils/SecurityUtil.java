package com.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码：编码为 URL 安全、不换行，编码后的地址能放进一段路径；解码也接受标准 Base64。
 */
public class SecurityUtil {

    public static String encodeBase64(String value) {
        // Encodes the UTF-8 bytes with - and _ in place of + and /, and keeps the = padding.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decodeBase64(String value) {
        // Mapping - and _ back to + and / lets Base64.DEFAULT decode both alphabets.
        byte[] bytes = Base64.decode(value.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
