/*
 * Maps each LoginRecord to a Report by field copy in entityVO, the per-entity step
 * BaseEntityWrapper calls. build returns a new wrapper on each call.
 */
package com.brirevo.web.util;

import com.brirevo.web.entity.Report;
import com.common.utils.BeanUtils;
import com.db.base.wrapper.BaseEntityWrapper;
import com.db.modules.system.entity.LoginRecord;

/**
 * Login records to report list rows.
 */
public class ReportWrapper extends BaseEntityWrapper<LoginRecord, Report> {

    public static ReportWrapper build() {
        return new ReportWrapper();
    }

    @Override
    public Report entityVO(LoginRecord entity) {
        return BeanUtils.copy(entity, Report.class);
    }
}
