package com.db.modules.system.service;

import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.base.service.IBaseService;
import com.db.modules.system.entity.LoginRecord;
import com.db.modules.system.query.LoginRecordQuery;

public interface ILoginRecordService extends IBaseService<LoginRecord> {

    /** newest login first */
    IPage<LoginRecord> pageByQuery(LoginRecordQuery search, Query query);
}
