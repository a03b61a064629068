/*
 * Null-tolerant checks and conversions. Every isEmpty treats null as empty, and the converters
 * return an empty array or null instead of throwing.
 */
package com.common.utils;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * 常用判断和转换
 */
public class Func {

    public static boolean isEmpty(String s) {
        // Whitespace-only strings such as "  " count as empty.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(long[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static long[] toLongArray(List<Long> list) {
        if (list == null) {
            return new long[0];
        }
        // Null elements are dropped, so [1, null, 3] gives [1, 3].
        return list.stream().filter(Objects::nonNull).mapToLong(Long::longValue).toArray();
    }

    /**
     * 空、空白或不是数字时为 null
     */
    public static Long toLong(String s) {
        if (isEmpty(s)) {
            return null;
        }
        try {
            // " 12 " gives 12, while "1.5" or a value outside the long range gives null.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * t 为 null 时返回 null，否则返回 f(t)
     */
    public static <T, R> R safeGet(T t, Function<? super T, ? extends R> f) {
        // f is never called when t is null.
        return t == null ? null : f.apply(t);
    }
}
