package com.common.utils;

import com.common.inter.SFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * 列表工具
 */
public class ArrayUtils {

    /**
     * 按多个字段组成的键去重，每个键保留第一个元素，顺序不变
     */
    public static <T> List<T> distinctByKey(List<T> list, SFunction<T, ?>[] keys) {
        // Arrays.asList compares element by element, so the list works as a composite key. With
        // name and age keys, the rows (a,1), (a,1), (a,2) keep the first and the third. Null key
        // values are allowed.
        Set<List<Object>> seen = new HashSet<>();
        List<T> result = new ArrayList<>();
        for (T t : list) {
            Object[] values = new Object[keys.length];
            for (int i = 0; i < keys.length; i++) {
                values[i] = keys[i].apply(t);
            }
            if (seen.add(Arrays.asList(values))) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * 按字段升序排序的比较器
     */
    public static <T, U extends Comparable<? super U>> Comparator<T> sortedByKey(Function<? super T, ? extends U> key) {
        // The key must not return null, because Comparator.comparing then throws
        // NullPointerException.
        return Comparator.comparing(key);
    }
}
