/*
 * Creates one instance per requested class on first use and caches it. getService checks the map
 * without a lock and, on a miss, takes the class lock, checks again and builds the instance by
 * reflection. An interface is resolved to its implementation by naming convention, while a
 * concrete class is built directly. clear drops every cached instance, so the next request builds
 * a new one.
 */
package com.common.component;

import com.common.component.annotation.Service;
import com.common.exceptions.ServerRuntimeException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务容器：每个类型一个实例，第一次取时创建。
 * 接口 pkg.IName 对应带 @Service 的 pkg.impl.NameImpl；普通类直接创建它自己。
 */
public class ServiceUtil {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // Fast path without the lock; the ConcurrentHashMap makes an instance put under the lock
        // visible here.
        Object service = SERVICES.get(clazz);
        if (service != null) {
            return (T) service;
        }
        // 创建时可能再取别的服务，所以用可重入的锁而不是 computeIfAbsent
        synchronized (ServiceUtil.class) {
            service = SERVICES.get(clazz);
            if (service == null) {
                service = create(clazz);
                // Put only after create returns, so a failed creation caches nothing and the next
                // call tries again.
                SERVICES.put(clazz, service);
            }
            return (T) service;
        }
    }

    /**
     * 丢掉所有实例，新的 Application 启动时调用
     */
    public static void clear() {
        synchronized (ServiceUtil.class) {
            SERVICES.clear();
        }
    }

    private static Object create(Class<?> clazz) {
        Class<?> impl = clazz.isInterface() ? findImpl(clazz) : clazz;
        // An abstract class, or an interface without a matching implementation, fails here.
        if (impl == null || impl.isInterface() || java.lang.reflect.Modifier.isAbstract(impl.getModifiers())) {
            throw new ServerRuntimeException("没有找到服务：" + clazz.getName());
        }
        try {
            java.lang.reflect.Constructor<?> constructor = impl.getDeclaredConstructor();
            // Allows private no-argument constructors; a class without one fails with
            // NoSuchMethodException, reported below.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A runtime exception thrown by the constructor is rethrown as it is, so callers see
            // the original error.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new ServerRuntimeException("服务创建失败：" + clazz.getName() + " " + e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new ServerRuntimeException("服务创建失败：" + clazz.getName() + " " + e);
        }
    }

    private static Class<?> findImpl(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (name.length() < 2 || name.charAt(0) != 'I') {
            return null;
        }
        String pkg = clazz.getPackage() == null ? "" : clazz.getPackage().getName() + ".";
        try {
            // For com.x.IUserService this loads and initialises com.x.impl.UserServiceImpl, which
            // must carry @Service and implement the interface; otherwise the result is null.
            Class<?> impl = Class.forName(pkg + "impl." + name.substring(1) + "Impl", true, clazz.getClassLoader());
            return impl.isAnnotationPresent(Service.class) && clazz.isAssignableFrom(impl) ? impl : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
