package com.db.modules.system.service.impl;

import com.common.component.annotation.Service;
import com.db.base.service.impl.BaseServiceImpl;
import com.db.modules.system.entity.AuthClient;
import com.db.modules.system.service.IAuthClientService;

@Service
public class AuthClientServiceImpl extends BaseServiceImpl<AuthClient> implements IAuthClientService {
    public AuthClientServiceImpl() {
        super(AuthClient.class);
    }
}
