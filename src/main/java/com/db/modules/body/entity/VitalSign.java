/*
 * Holds one measured sign: a numeric type code, its value, the watch model that produced it, a
 * usage id and the time it was recorded.
 */
package com.db.modules.body.entity;

import com.db.base.entity.BaseEntity;

import java.util.Date;

/**
 * 体征记录
 */
public class VitalSign extends BaseEntity {

    /** VitalEnum's type */
    private Integer type;

    private Double value;

    /** watch model */
    private String model;

    private Long usageId;

    /**
     * VitalSignServiceImpl compares this against epoch milliseconds and uses it as the first sort
     * key when it selects a time range.
     */
    private Date recordTime;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Long getUsageId() {
        return usageId;
    }

    public void setUsageId(Long usageId) {
        this.usageId = usageId;
    }

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }
}
