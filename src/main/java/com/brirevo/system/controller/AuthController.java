/*
 * Handles login and logout against IUserService and ILoginRecordService. A login stores a
 * LoginRecord and gets a LoginUtil token tied to that record's id. Logout removes the token and
 * stamps the logout time on the same record.
 */
package com.brirevo.system.controller;

import com.common.base.api.Result;
import com.common.component.ServiceUtil;
import com.db.modules.system.entity.LoginRecord;
import com.db.modules.system.entity.User;
import com.db.modules.system.service.ILoginRecordService;
import com.db.modules.system.service.IUserService;
import com.db.util.LoginUtil;
import com.brirevo.web.core.RootController;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 登录、退出: each login is a LoginRecord, which the reports read.
 */
public class AuthController extends RootController {

    private final IUserService userService = ServiceUtil.getService(IUserService.class);
    private final ILoginRecordService recordService = ServiceUtil.getService(ILoginRecordService.class);

    public Result<Map<String, Object>> login(User form) throws UnknownHostException {
        User search = new User();
        search.setAccount(form.getAccount());
        // getList narrows the users by account. The loop then compares account and password
        // exactly, and the first user that matches wins.
        for (User user : userService.getList(search)) {
            if (Objects.equals(user.getAccount(), form.getAccount()) && Objects.equals(user.getPassword(), form.getPassword())) {
                LoginRecord record = new LoginRecord();
                record.setUserId(user.getId());
                record.setUserName(user.getName());
                record.setLoginTime(new Date());
                // 本机登录: the request came from this device's loopback address
                record.setLocal(InetAddress.getByName(getRequest().getRemoteAddr()).isLoopbackAddress() ? 1 : 0);
                // The record id is inserted before the token exists, so the token can carry it to
                // logout.
                Long recordId = recordService.insert(record);
                Map<String, Object> data = new HashMap<>();
                // Only an admin value of 1 counts as admin. A null admin or any other value does
                // not.
                data.put("token", LoginUtil.addToken(user.getId(), user.getName(), Integer.valueOf(1).equals(user.getAdmin()), recordId));
                data.put("userId", user.getId());
                data.put("userName", user.getName());
                return Result.data(data);
            }
        }
        // An unknown account and a wrong password give the same message.
        return Result.fail("账号或密码错误");
    }

    public Result<Object> logout() {
        Long recordId = LoginUtil.removeToken(getRequest().getHeader("token"));
        // A missing or unknown token updates nothing, but the call still reports success.
        if (recordId != null) {
            LoginRecord record = recordService.getById(recordId);
            record.setLogoutTime(new Date());
            recordService.saveOrUpdate(record);
        }
        return Result.status(true);
    }
}
