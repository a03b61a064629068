/*
 * Backs the vital-sign service with the base service's list query, tied to VitalSign through the
 * class passed to the constructor.
 */
package com.db.modules.body.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.body.entity.VitalSign;
import com.db.modules.body.service.IVitalSignService;

import java.util.Date;
import java.util.List;

@Service
public class VitalSignServiceImpl extends BaseServiceImpl<VitalSign> implements IVitalSignService {

    public VitalSignServiceImpl() {
        super(VitalSign.class);
    }

    @Override
    public List<VitalSign> getList(Date from, Date to) {
        // Both bounds are inclusive epoch milliseconds, and a null from becomes 0, which selects
        // everything up to the end. Ties on record time are ordered by id.
        return list(NOT_DELETED + " AND \"record_time\" >= ? AND \"record_time\" <= ?",
                new String[]{String.valueOf(from == null ? 0 : from.getTime()), String.valueOf((to == null ? new Date() : to).getTime())},
                "\"record_time\", \"id\"");
    }
}
