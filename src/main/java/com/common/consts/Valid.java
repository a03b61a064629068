/*
 * Holds the rule kinds that a ValidRule annotation can name.
 */
package com.common.consts;

/**
 * 校验规则
 */
public class Valid {
    public enum Rule {
        /**
         * 不能为空
         */
        NONULL
    }
}
