/*
 * Makes a shallow copy by reflection. It indexes the source's instance fields by name, walks the
 * target's class chain and sets each matching field. Reflection failures become
 * IllegalStateException.
 */
package com.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象属性复制
 */
public class BeanUtils {

    /**
     * 新建一个 T，把 source 中同名的字段（包括父类的字段）复制过去
     */
    public static <T> T copy(Object source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        try {
            // clazz needs a no-argument constructor; it may be private because setAccessible is
            // called on it.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T target = constructor.newInstance();
            Map<String, Field> sourceFields = new HashMap<>();
            for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        // Walking from the subclass upward with putIfAbsent keeps the nearest
                        // field when a name repeats.
                        sourceFields.putIfAbsent(f.getName(), f);
                    }
                }
            }
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Field from = sourceFields.get(f.getName());
                    int mod = f.getModifiers();
                    // Static and final target fields are skipped, and the types must be
                    // assignable: an Integer source goes into an Integer or Object field but not
                    // into an int field.
                    if (from == null || Modifier.isStatic(mod) || Modifier.isFinal(mod)
                            || !f.getType().isAssignableFrom(from.getType())) {
                        continue;
                    }
                    from.setAccessible(true);
                    f.setAccessible(true);
                    // Values are copied by reference, so mutable objects such as Date are shared
                    // between source and copy.
                    f.set(target, from.get(source));
                }
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("复制失败：" + clazz.getName(), e);
        }
    }
}
