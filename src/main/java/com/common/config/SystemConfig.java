/*
 * Reads and writes string settings in the system_config table through the database held by
 * DBManager, so DBManager.open must have run before any call. getStr is the one lookup that getInt
 * and getSystemTenantId build on, and updateConfig is the only writer.
 */
package com.common.config;

import android.database.Cursor;

import com.db.DBManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 保存在数据库 system_config 表（key, value）里的设置。
 */
public class SystemConfig {
    public static String getStr(String key, String def) {
        // The key column is quoted because KEY is an SQLite keyword; try-with-resources closes the
        // cursor even when the method returns from inside the block.
        try (Cursor cursor = DBManager.getDb().rawQuery("SELECT value FROM system_config WHERE \"key\" = ?", new String[]{key})) {
            // A missing row and a stored NULL both fall through to def.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return def;
    }

    public static int getInt(String key, int def) {
        String value = getStr(key, null);
        if (value == null) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4x" or a value outside
            // the int range gives def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 没有时插入，有时替换
     */
    public static void updateConfig(String key, String value) {
        // REPLACE only takes effect when key is unique or the primary key of the table.
        DBManager.getDb().execSQL("INSERT OR REPLACE INTO system_config(\"key\", value) VALUES (?, ?)", new Object[]{key, value});
    }

    /**
     * 保存的授权租户，没有时为 null
     */
    public static Object getSystemTenantId() {
        return getStr("tenant_id", null);
    }

    public static Map<String, String> getAll() {
        Map<String, String> map = new LinkedHashMap<>();
        try (Cursor cursor = DBManager.getDb().rawQuery("SELECT \"key\", value FROM system_config ORDER BY \"key\"", null)) {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return map;
    }
}
