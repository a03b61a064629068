/*
 * Exposes Usage record operations by delegating to IUsageService, with IModuleService used to find
 * a module's parent. Results are wrapped in Result, and page queries are mapped to UsageVO through
 * UsageWrapper.
 */
package com.brirevo.relax.controller;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.common.component.ServiceUtil;
import com.common.utils.Func;
import com.db.modules.relax.entity.Usage;
import com.db.modules.relax.service.IModuleService;
import com.db.modules.relax.service.IUsageService;
import com.db.modules.relax.vo.UsageVO;
import com.db.modules.relax.wrapper.UsageWrapper;
import com.db.util.LoginUtil;
import com.db.util.UsageCacheUtil;
import com.brirevo.web.core.RootController;

import java.util.List;

public class UsageController extends RootController {

    /**
     * Looked up once through ServiceUtil when the controller is constructed and shared by every
     * method.
     */
    private final IUsageService usageService = ServiceUtil.getService(IUsageService.class);

    private final IModuleService moduleService = ServiceUtil.getService(IModuleService.class);


    /** 添加 */
    public Result<Object> add(Usage usage) {
        // pmId is set before insert so the stored row carries the parent module's id, taken from
        // getParent through Func.safeGet.
        usage.setPmId(Func.safeGet(moduleService.getParent(usage.getModuleId()), module -> module.getId()));
        Long id = usageService.insert(usage);
        // The cache is updated only after insert returns, using the same object that was stored.
        UsageCacheUtil.getInstance().updateUsage(usage);
        return Result.data(id);
    }

    /** 查询我的列表 */
    public Result<IPage<UsageVO>> myList(Usage usage, Query query) {
        // Overwrites any createUser sent by the client with the logged-in user's id, so the page
        // covers only that user's records.
        usage.setCreateUser(LoginUtil.getUserId());
        return Result.data(UsageWrapper.build().pageVO(usageService.page(usage, query)));
    }

    /** 查询全部 */
    public Result<List<Usage>> list() {
        return Result.data(usageService.getAll());
    }

    /** 搜索查询 */
    public Result<IPage<UsageVO>> page(Usage usage, Query query) {
        return Result.data(UsageWrapper.build().pageVO(usageService.page(usage, query)));
    }

    /** 逻辑删除 */
    public Result<Object> remove(String ids) {
        usageService.deleteLogic(ids);
        return Result.status(true);
    }

    /** 彻底删除 */
    public Result<Object> delete(String ids) {
        usageService.delete(ids);
        return Result.status(true);
    }

}
