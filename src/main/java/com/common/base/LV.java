/*
 * An immutable pair of a label and a value; neither is checked for null.
 */
package com.common.base;

/**
 * 标签和值
 */
public class LV<L, V> {
    private final L label;
    private final V value;

    public LV(L label, V value) {
        this.label = label;
        this.value = value;
    }

    public L getLabel() {
        return label;
    }

    public V getValue() {
        return value;
    }
}
