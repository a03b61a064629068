/*
 * Holds the single SQLiteOpenHelper and database in static fields, plus one id cache per table.
 * getDb returns null until open has run. open always closes the previous state first, which
 * empties the caches and passes null to UsageCacheUtil's updateUsage. The helper's onCreate runs
 * the comment-stripped schema script statement by statement, and only when the database file is
 * first created.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.db.util.UsageCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one SQLite database ("relax.db"), created from assets/db/schema.sql on first open.
 * Services fetch the database through getDb() on every call and keep their per-id caches here,
 * so a new open (a new Application) never serves rows of the previous database.
 */
public class DBManager {

    private static final String NAME = "relax.db";
    private static final String SCHEMA = "db/schema.sql";

    /**
     * Keyed by the unquoted table name; BaseServiceImpl fills and clears the inner maps.
     */
    private static final Map<String, Map<Long, Object>> CACHES = new ConcurrentHashMap<>();

    private static SQLiteOpenHelper helper;
    /**
     * volatile lets getDb read the field without the lock and still see the database set by open;
     * it is null before open and after close.
     */
    private static volatile SQLiteDatabase db;
    private static File dbFile;

    public static synchronized void open(Context ctx) {
        close();
        final Context context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // The version stays 1, so an existing database file is never rebuilt from schema.sql and
        // onUpgrade has nothing to do.
        helper = new SQLiteOpenHelper(context, NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                // Splits at a semicolon followed by optional whitespace and then a line break or
                // the end of the text. "CREATE TABLE a(x);\nCREATE TABLE b(y);" becomes two
                // statements, and blank pieces are skipped.
                for (String sql : readSchema(context).split(";\\s*(\\n|$)")) {
                    if (!sql.trim().isEmpty()) {
                        database.execSQL(sql);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        db = helper.getWritableDatabase();
        dbFile = context.getDatabasePath(NAME);
    }

    public static SQLiteDatabase getDb() {
        return db;
    }

    public static File getDbFile() {
        return dbFile;
    }

    public static synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        db = null;
        CACHES.clear();
        UsageCacheUtil.getInstance().updateUsage(null);
    }

    /**
     * The per-id cache of one table; dropped by every write to that table and by open/close.
     */
    public static Map<Long, Object> getCache(String table) {
        return CACHES.computeIfAbsent(table, k -> new ConcurrentHashMap<>());
    }

    private static String readSchema(Context context) {
        try (InputStream in = context.getAssets().open(SCHEMA)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Whole lines whose first non-blank text is -- are removed before splitting; a --
            // later in a line stays.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("(?m)^\\s*--.*$", "");
        } catch (IOException e) {
            throw new IllegalStateException("数据库脚本读取失败", e);
        }
    }
}
