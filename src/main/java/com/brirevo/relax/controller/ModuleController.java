/*
 * Serves module records to the HTTP handlers. Each method calls IModuleService or
 * IModuleResourceService and wraps the outcome in a Result. Where view objects are returned,
 * entities are converted through ModuleWrapper or ModuleResourceWrapper.
 */
package com.brirevo.relax.controller;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.common.component.ServiceUtil;
import com.db.modules.relax.entity.Module;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.service.IModuleResourceService;
import com.db.modules.relax.service.IModuleService;
import com.db.modules.relax.vo.ModuleResourceVO;
import com.db.modules.relax.vo.ModuleVO;
import com.db.modules.relax.wrapper.ModuleResourceWrapper;
import com.db.modules.relax.wrapper.ModuleWrapper;
import com.brirevo.web.core.RootController;

import java.util.List;

/**
 * 模块信息(Module)表控制层
 *
 */

public class ModuleController extends RootController {

	/**
	 * Both services are looked up once, when the controller instance is constructed.
	 */
	private final IModuleService moduleService = ServiceUtil.getService(IModuleService.class);
	private final IModuleResourceService moduleResourceService = ServiceUtil.getService(IModuleResourceService.class);

	
	public Result<List<Module>> list(){
		return  Result.data(moduleService.getAll());
	}
	public Result<IPage<ModuleVO>> page(Module queryVO, Query query){
		IPage<Module> pages = moduleService.page(queryVO,query);
		return Result.data(ModuleWrapper.build().pageVO(pages));
	}

	/**
	 * add and update both call saveOrUpdate, so the two endpoints differ only in their route.
	 */
	public Result<Object> add(Module entity){
		return Result.data(moduleService.saveOrUpdate(entity));
	}

	public Result<Object> update(Module entity){
		return Result.data(moduleService.saveOrUpdate( entity));
	}
	public Result<Object> remove(String ids){
		// remove does a logical delete of the ids, while delete removes their rows.
		moduleService.deleteLogic(ids);
		// Status true is returned whenever deleteLogic returns normally; errors propagate as
		// exceptions.
		return Result.status(true);
	}
	public Result<Object> delete(String ids){
		moduleService.delete(ids);
		return Result.status(true);
	}
	public Result<List<ModuleResourceVO>> getResourceList(Long moduleId){
		List<ModuleResource> listByModuleId = moduleResourceService.getListByModuleId(moduleId);
		return Result.data(ModuleResourceWrapper.build().listVO(listByModuleId));
	}
	/**
	 * Takes the id as a String and parses it with Long.parseLong, so "abc" throws
	 * NumberFormatException. getResourceList, by contrast, receives a Long already converted by
	 * its handler.
	 */
	public Result<List<String>> getResourceListKey(String moduleId){
		return Result.data(moduleResourceService.getResourceKeyListByModuleId(Long.parseLong(moduleId)));
	}
}
