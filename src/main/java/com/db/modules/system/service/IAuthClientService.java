package com.db.modules.system.service;

import com.db.base.service.IBaseService;
import com.db.modules.system.entity.AuthClient;

public interface IAuthClientService extends IBaseService<AuthClient> {
}
