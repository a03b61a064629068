/*
 * Declares the per-user usage query, which returns view objects with the names filled in rather
 * than raw Usage rows.
 */
package com.db.modules.relax.service;

import com.db.base.service.IBaseService;
import com.db.modules.relax.entity.Usage;
import com.db.modules.relax.vo.UsageVO;

import java.util.Date;
import java.util.List;

public interface IUsageService extends IBaseService<Usage> {

    /** the user's usage between the two times (to null: now), with module and resource names */
    List<UsageVO> getList(Long userId, Date from, Date to);
}
