/*
 * One shared Gson instance serves all callers; Gson is thread-safe, and setDateFormat applies to
 * Date fields both when writing and when reading.
 */
package com.common.uitls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 程序唯一的 JSON 配置（Gson），日期格式 yyyy-MM-dd HH:mm:ss。
 */
public class JsonUtil {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJsonString(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T parse(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
