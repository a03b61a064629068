package com.db.modules.system.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.system.entity.Dept;
import com.db.modules.system.service.IDeptService;

@Service
public class DeptServiceImpl extends BaseServiceImpl<Dept> implements IDeptService {
    public DeptServiceImpl() {
        super(Dept.class);
    }
}
