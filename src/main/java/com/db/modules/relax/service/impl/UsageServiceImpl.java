/*
 * Answers the per-user usage query. It selects the user's rows in a creation-time window through
 * the base list query, then UsageWrapper adds each row's module and resource names.
 */
package com.db.modules.relax.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.relax.entity.Usage;
import com.db.modules.relax.service.IUsageService;
import com.db.modules.relax.vo.UsageVO;
import com.db.modules.relax.wrapper.UsageWrapper;

import java.util.Date;
import java.util.List;

@Service
public class UsageServiceImpl extends BaseServiceImpl<Usage> implements IUsageService {

    public UsageServiceImpl() {
        super(Usage.class);
    }

    @Override
    public List<UsageVO> getList(Long userId, Date from, Date to) {
        // Bounds are inclusive epoch milliseconds, and a null from means 0. Ties on creation time
        // are ordered by id.
        List<Usage> list = list(NOT_DELETED + " AND \"create_user\" = ? AND \"create_time\" >= ? AND \"create_time\" <= ?",
                new String[]{String.valueOf(userId), String.valueOf(from == null ? 0 : from.getTime()),
                        String.valueOf((to == null ? new Date() : to).getTime())},
                "\"create_time\", \"id\"");
        return UsageWrapper.build().listVO(list);
    }
}
