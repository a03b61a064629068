/*
 * Each instance serves one entity class. The constructor derives the table name and collects the
 * persistent fields. Reads build SQL through list, query and where, and read turns each cursor row
 * into a new entity. Writes go through values and then clear the table's id cache in DBManager.
 * The database is fetched on every call through db(), so the service keeps working after
 * DBManager.open replaces it. Dates are stored as epoch milliseconds and booleans as 0 or 1, both
 * when writing and when matching.
 */
package com.db.base.service.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.common.base.page.IPage;
import com.common.base.page.Page;
import com.common.base.page.Query;
import com.db.DBManager;
import com.db.base.entity.BaseEntity;
import com.db.base.service.IBaseService;
import com.db.util.LoginUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The one data layer: maps an entity class to its table by reflection (fields of the class and
 * its superclasses, camelCase to snake_case) and binds every value as a parameter.
 */
public class BaseServiceImpl<T extends BaseEntity> implements IBaseService<T> {

    /**
     * Quoted so it matches the keys built by column(), which lets saveOrUpdate remove the id entry
     * from the ContentValues.
     */
    protected static final String ID = "\"id\"";
    /**
     * Filter added by getAll and by searches that leave isDeleted null.
     */
    protected static final String NOT_DELETED = "\"is_deleted\" = 0";

    private final Class<T> clazz;
    /**
     * Unquoted name, used as the DBManager cache key; table holds the quoted form used in SQL.
     */
    private final String tableName;
    protected final String table;
    private final List<Field> fields = new ArrayList<>();

    public BaseServiceImpl(Class<T> clazz) {
        this.clazz = clazz;
        // toSnake turns VitalRecord into vital_record.
        this.tableName = toSnake(clazz.getSimpleName());
        this.table = quote(tableName);
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static and transient fields are not columns; fields are collected subclass
                // first, then up to BaseEntity.
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    // Calling setAccessible once here lets get, values and read reach private
                    // fields.
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
    }

    protected SQLiteDatabase db() {
        return DBManager.getDb();
    }

    @Override
    public List<T> getAll() {
        return list(NOT_DELETED, null, null);
    }

    @Override
    public List<T> getAllIncludeRemoved() {
        return list(null, null, null);
    }

    @Override
    public T getById(long id) {
        // There is no is_deleted filter, so a logically deleted row is still found.
        List<T> list = list(ID + " = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getCacheById(Long id) {
        if (id == null) {
            return null;
        }
        Map<Long, Object> cache = DBManager.getCache(tableName);
        // The cache holds the entity objects themselves, so callers share one instance per id
        // until a write to the table clears the cache.
        T entity = (T) cache.get(id);
        if (entity == null) {
            entity = getById(id);
            if (entity != null) {
                // Misses are not cached, so a missing id queries the database on every call.
                cache.put(id, entity);
            }
        }
        return entity;
    }

    @Override
    public List<T> getList(long[] ids) {
        // Returning early avoids building an empty IN () clause.
        if (ids == null || ids.length == 0) {
            return new ArrayList<>();
        }
        List<String> args = new ArrayList<>();
        for (long id : ids) {
            args.add(String.valueOf(id));
        }
        // Ids [3, 7] give "id" IN (?,?) with the args "3" and "7"; logically deleted rows are
        // included.
        return list(inIds(args.size()), args.toArray(new String[0]), null);
    }

    @Override
    public List<T> getList(T search) {
        return list(search, null);
    }

    @Override
    public IPage<T> page(T search, Query query) {
        return page(search, query, null);
    }

    @Override
    public boolean saveOrUpdate(T entity) {
        if (entity.getId() == null) {
            return insert(entity) > 0;
        }
        // Set before values() runs, so the new time is written with the other non-null fields.
        entity.setUpdateTime(new Date());
        ContentValues values = values(entity);
        // values() skips nulls, so only non-null fields are updated and the id is not rewritten; a
        // column cannot be set to NULL through this path.
        values.remove(ID);
        int n = db().update(table, values, ID + " = ?", new String[]{String.valueOf(entity.getId())});
        // The cache is cleared even when no row matched.
        clearCache();
        return n > 0;
    }

    @Override
    public Long insert(T entity) {
        if (entity.getCreateTime() == null) {
            entity.setCreateTime(new Date());
        }
        if (entity.getCreateUser() == null) {
            entity.setCreateUser(LoginUtil.getUserId());
        }
        // Defaults are filled in before values() reads the entity, so they are both stored and
        // left on the entity.
        if (entity.getIsDeleted() == null) {
            entity.setIsDeleted(0);
        }
        // insertOrThrow throws SQLException instead of returning -1, so a failed insert leaves the
        // cache and the entity's id untouched.
        long id = db().insertOrThrow(table, null, values(entity));
        clearCache();
        // The new row id is written back, so the next saveOrUpdate of this entity updates instead
        // of inserting.
        entity.setId(id);
        return id;
    }

    @Override
    public void delete(String ids) {
        // "1, 2,,3" becomes "1", "2", "3"; a null or blank string removes nothing.
        String[] args = splitIds(ids);
        if (args.length > 0) {
            remove(inIds(args.length), args);
        }
    }

    @Override
    public void delete(T search) {
        List<String> args = new ArrayList<>();
        String where = where(search, false, args);
        // With no non-null field, the where is empty and remove gets null, so every row of the
        // table is deleted, including logically deleted ones, because excludeDeleted is false.
        remove(where.isEmpty() ? null : where, args.toArray(new String[0]));
    }

    @Override
    public void deleteLogic(String ids) {
        String[] args = splitIds(ids);
        if (args.length == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("\"is_deleted\"", 1);
        // Stored as milliseconds to match how values() writes Date fields.
        values.put("\"update_time\"", System.currentTimeMillis());
        // Only is_deleted and update_time change; the rows stay and are still returned by getById
        // and getAllIncludeRemoved.
        db().update(table, values, inIds(args.length), args);
        clearCache();
    }

    /**
     * Rows of the where clause (null for all), in orderBy's order (null: by id).
     */
    protected List<T> list(String where, String[] args, String orderBy) {
        // The where text goes into the SQL as is, so values must come through args placeholders.
        return query("SELECT * FROM " + table + (where == null ? "" : " WHERE " + where)
                + " ORDER BY " + (orderBy == null ? ID : orderBy), args);
    }

    /** getList(search) in the given order */
    protected List<T> list(T search, String orderBy) {
        List<String> args = new ArrayList<>();
        // excludeDeleted true adds is_deleted = 0 unless the search sets isDeleted.
        String where = where(search, true, args);
        return list(where.isEmpty() ? null : where, args.toArray(new String[0]), orderBy);
    }

    /** page(search, query) in the given order */
    protected IPage<T> page(T search, Query query, String orderBy) {
        // A null query, or a current or size that is missing or below 1, falls back to page 1 and
        // size 10.
        long current = query == null || query.getCurrent() == null || query.getCurrent() < 1 ? 1 : query.getCurrent();
        long size = query == null || query.getSize() == null || query.getSize() < 1 ? 10 : query.getSize();
        List<String> args = new ArrayList<>();
        String where = where(search, true, args);
        where = where.isEmpty() ? "" : " WHERE " + where;
        // The count runs before the LIMIT and OFFSET args are appended, because the count SQL has
        // placeholders only for the search.
        long total = DatabaseUtils.longForQuery(db(), "SELECT COUNT(*) FROM " + table + where, args.toArray(new String[0]));
        args.add(String.valueOf(size));
        // The offset skips earlier pages: page 3 with size 10 gives LIMIT 10 OFFSET 20.
        args.add(String.valueOf((current - 1) * size));
        List<T> records = query("SELECT * FROM " + table + where + " ORDER BY " + (orderBy == null ? ID : orderBy)
                + " LIMIT ? OFFSET ?", args.toArray(new String[0]));
        // total counts all matching rows, not just the rows on this page.
        return new Page<>(current, size, total, records);
    }

    /** physical delete of the where clause's rows (null: all) */
    protected int remove(String where, String[] args) {
        int n = db().delete(table, where, args);
        // The cache is cleared even when no row was deleted.
        clearCache();
        return n;
    }

    protected void clearCache() {
        DBManager.getCache(tableName).clear();
    }

    protected List<T> query(String sql, String[] args) {
        List<T> result = new ArrayList<>();
        // Each row becomes a new entity through read; the cursor is closed even if read throws.
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        }
        return result;
    }

    /**
     * "col" = ? for each non-null field of the search; logically deleted rows left out unless
     * excludeDeleted is false or the search sets isDeleted.
     */
    private String where(T search, boolean excludeDeleted, List<String> args) {
        List<String> conditions = new ArrayList<>();
        if (search != null) {
            for (Field f : fields) {
                // Every non-null field becomes an equality test, including id and the timestamps.
                // Primitive fields are never null, so they always take part.
                Object value = get(f, search);
                if (value != null) {
                    conditions.add(column(f) + " = ?");
                    args.add(toArg(value));
                }
            }
        }
        // A search with isDeleted 1 yields "is_deleted" = ? with "1" and no is_deleted = 0, so
        // only removed rows match.
        if (excludeDeleted && (search == null || search.getIsDeleted() == null)) {
            conditions.add(NOT_DELETED);
        }
        // With no conditions the result is an empty string, which callers turn into no WHERE
        // clause.
        return String.join(" AND ", conditions);
    }

    private ContentValues values(T entity) {
        ContentValues values = new ContentValues();
        for (Field f : fields) {
            Object v = get(f, entity);
            String column = column(f);
            // Null fields are left out, so the column keeps its table default on insert and its
            // old value on update.
            if (v == null) {
                continue;
            }
            if (v instanceof Long) {
                values.put(column, (Long) v);
            } else if (v instanceof Integer) {
                values.put(column, (Integer) v);
            } else if (v instanceof Double) {
                values.put(column, (Double) v);
            } else if (v instanceof Date) {
                // Dates become epoch milliseconds and booleans become 1 or 0, matching toArg.
                values.put(column, ((Date) v).getTime());
            } else if (v instanceof Boolean) {
                values.put(column, (Boolean) v ? 1 : 0);
            } else {
                // Any other type, such as Float or String, is stored as its String.valueOf text.
                values.put(column, String.valueOf(v));
            }
        }
        return values;
    }

    private T read(Cursor cursor) {
        try {
            // The entity class needs an accessible no-argument constructor.
            T entity = clazz.getDeclaredConstructor().newInstance();
            for (Field f : fields) {
                // getColumnIndex takes the plain, unquoted column name; columns missing from the
                // result are skipped.
                int i = cursor.getColumnIndex(toSnake(f.getName()));
                // SQL NULL leaves the field at its default, which is null for boxed types.
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = f.getType();
                Object value;
                if (type == Long.class) {
                    value = cursor.getLong(i);
                } else if (type == Integer.class) {
                    value = cursor.getInt(i);
                } else if (type == Double.class) {
                    value = cursor.getDouble(i);
                } else if (type == Date.class) {
                    // Reads back the milliseconds written by values().
                    value = new Date(cursor.getLong(i));
                } else if (type == Boolean.class) {
                    value = cursor.getInt(i) != 0;
                } else {
                    // Any type other than the boxed ones listed above is read as text.
                    value = cursor.getString(i);
                }
                f.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toArg(Object value) {
        // Mirrors values(), so a search on a Date or Boolean compares against the stored form.
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    private static String[] splitIds(String ids) {
        if (ids == null) {
            return new String[0];
        }
        // Blank pieces are dropped after trimming.
        return Arrays.stream(ids.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static String inIds(int count) {
        // inIds(3) gives "id" IN (?,?,?); every caller here checks for a count of 0 first.
        StringBuilder sb = new StringBuilder(ID).append(" IN (");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(')').toString();
    }

    private static String column(Field f) {
        return quote(toSnake(f.getName()));
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String toSnake(String name) {
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            // Each upper-case letter starts a new word, except at the very start: createUser gives
            // create_user, VitalRecord gives vital_record and BPValue gives b_p_value.
            if (Character.isUpperCase(ch)) {
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
