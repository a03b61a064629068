package com.db.util;

import com.common.consts.Valid;
import com.common.exceptions.ServerRuntimeException;
import com.db.annotation.ValidRule;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Checks the ValidRule fields of an object before it is added.
 */
public class ValidUtil {

    /**
     * Throws ServerRuntimeException("&lt;name&gt;不能为空") for the first NONULL field that is
     * null, blank or an empty collection.
     */
    public static void validAdd(Object obj) {
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ValidRule rule = f.getAnnotation(ValidRule.class);
                if (rule == null || rule.rule() != Valid.Rule.NONULL) {
                    continue;
                }
                Object value;
                try {
                    f.setAccessible(true);
                    value = f.get(obj);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null
                        || (value instanceof CharSequence && value.toString().trim().isEmpty())
                        || (value instanceof Collection && ((Collection<?>) value).isEmpty())) {
                    throw new ServerRuntimeException(rule.name() + "不能为空");
                }
            }
        }
    }
}
