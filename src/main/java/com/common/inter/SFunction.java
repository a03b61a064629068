package com.common.inter;

import java.io.Serializable;
import java.util.function.Function;

/**
 * 可序列化的 Function
 */
@FunctionalInterface
public interface SFunction<T, R> extends Function<T, R>, Serializable {
}
