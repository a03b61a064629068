package com.db.modules.system.service.impl;

import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.system.entity.LoginRecord;
import com.db.modules.system.query.LoginRecordQuery;
import com.db.modules.system.service.ILoginRecordService;

import java.util.List;

@Service
public class LoginRecordServiceImpl extends BaseServiceImpl<LoginRecord> implements ILoginRecordService {

    private static final String NEWEST_FIRST = "\"login_time\" DESC, \"id\" DESC";

    public LoginRecordServiceImpl() {
        super(LoginRecord.class);
    }

    /** newest login first */
    @Override
    public List<LoginRecord> getList(LoginRecord search) {
        return list(search, NEWEST_FIRST);
    }

    @Override
    public IPage<LoginRecord> pageByQuery(LoginRecordQuery search, Query query) {
        return page(search, query, NEWEST_FIRST);
    }
}
