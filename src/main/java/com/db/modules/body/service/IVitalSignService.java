/*
 * Declares the one vital-sign query beyond the base service, a time-window listing that
 * VitalSignServiceImpl implements.
 */
package com.db.modules.body.service;

import com.db.base.service.IBaseService;
import com.db.modules.body.entity.VitalSign;

import java.util.Date;
import java.util.List;

public interface IVitalSignService extends IBaseService<VitalSign> {

    /** the signs recorded between the two times (to null: now), oldest first */
    List<VitalSign> getList(Date from, Date to);
}
