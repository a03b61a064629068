/*
 * Carries one kind of sign for display: its type code, a name and a list of points.
 */
package com.db.modules.body.ui;

import com.common.base.LV;

import java.util.List;

/**
 * 一种体征最近的数值，label 为 "yyyy-MM-dd HH:mm:ss"
 */
public class VitalSignUI {

    private Integer type;

    private String name;

    /**
     * Each LV pairs a String label with a Number, so integer and decimal readings can share one
     * list.
     */
    private List<LV<String, Number>> values;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LV<String, Number>> getValues() {
        return values;
    }

    public void setValues(List<LV<String, Number>> values) {
        this.values = values;
    }
}
