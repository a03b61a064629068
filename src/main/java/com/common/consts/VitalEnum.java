/*
 * Maps the integer type stored in vital records to a constant and its display label.
 */
package com.common.consts;

/**
 * 体征类型，type 是体征记录里保存的值。
 */
public enum VitalEnum {
    HEART(1, "心率"),
    TEMP(2, "体温"),
    BP_HIGH(3, "收缩压"),
    BP_LOW(4, "舒张压");

    private final int type;
    private final String name;

    VitalEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the label passed to the constructor, while the built-in name() still returns the
     * constant's name, such as HEART.
     */
    public String getName() {
        return name;
    }

    public static VitalEnum byType(int type) {
        for (VitalEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        // Unknown types such as 5 give null, so callers must check the result.
        return null;
    }
}
