/*
 * Backs the module–resource binding routes using two services fetched from ServiceUtil when the
 * controller is built. Most methods delegate to the binding service and wrap its answer in Result.
 * exportJson also joins bindings with resource names, sorts, filters and de-duplicates them, then
 * writes the JSON into the response and returns it too. batchBind checks its input and loads the
 * chosen resources before binding them to one module.
 */
package com.brirevo.relax.controller;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.common.component.ServiceUtil;
import com.common.exceptions.ServerRuntimeException;
import com.common.inter.SFunction;
import com.common.uitls.JsonUtil;
import com.common.utils.ArrayUtils;
import com.common.utils.Func;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.service.IModuleResourceService;
import com.db.modules.relax.service.IResourceService;
import com.db.modules.relax.vo.MRIdJson;
import com.db.modules.relax.vo.ModuleResourceVO;
import com.db.modules.relax.wrapper.ModuleResourceWrapper;
import com.db.util.ValidUtil;
import com.brirevo.relax.query.BindQuery;
import com.brirevo.web.core.RootController;
import com.yanzhenjie.andserver.framework.body.StreamBody;
import com.yanzhenjie.andserver.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ModuleResourceController extends RootController {
	/**
	 * Both services are resolved in field initializers, so ServiceUtil must be able to supply them
	 * before this controller is constructed.
	 */
	private final IModuleResourceService moduleResourceService = ServiceUtil.getService(IModuleResourceService.class);
	private final IResourceService resourceService = ServiceUtil.getService(IResourceService.class);

    public Result<List<ModuleResource>> list() {
        // Unlike json and exportJson, which read getAll, this reads getAllIncludeRemoved.
        return Result.data(moduleResourceService.getAllIncludeRemoved());
    }

	public Result<List<MRIdJson>> json() {
		List<ModuleResource> moduleResourceList = moduleResourceService.getAll();
		List<MRIdJson> result = moduleResourceList.stream().map(ele -> new MRIdJson(ele))
				.collect(Collectors.toList());
		return Result.data(result);
	}

	public String exportJson(HttpResponse response) throws IOException {
		final Map<Long, String> id_name_map = resourceService.getAll().stream()
				.collect(Collectors.toMap(ele -> ele.getId(), ele -> ele.getName()));
		final List<ModuleResource> moduleResourceList = moduleResourceService.getAll();
		List<MRIdJson> mrIdJsonList = moduleResourceList.stream().map(ele -> new MRIdJson(ele))
				.peek(ele -> ele.setName(id_name_map.get(Long.parseLong(ele.getResourceId()))))
				.sorted(Comparator.comparingLong(ele -> Long.parseLong(ele.getModuleId())))
				.collect(Collectors.toList());

		// Entries whose resource has no name are left out, then duplicates are dropped
		mrIdJsonList = mrIdJsonList.stream().filter(ele -> Func.isNotEmpty(ele.getName())).collect(Collectors.toList());
		// The key is the triple of resource id, module id and name.
		mrIdJsonList = ArrayUtils.distinctByKey(mrIdJsonList, new SFunction[]{ele -> ((MRIdJson) ele).getResourceId(), ele -> ((MRIdJson) ele).getModuleId(), ele -> ((MRIdJson) ele).getName()});
		String json = JsonUtil.toJsonString(mrIdJsonList);
		// The JSON is encoded as UTF-8 and set as the response body here, as well as being
		// returned.
		response.setBody(new StreamBody(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
		return json;
	}

	public Result<IPage<ModuleResourceVO>> page(ModuleResource moduleResource, Query query) {
		return Result.data(ModuleResourceWrapper.build().pageVO(moduleResourceService.page(moduleResource, query)));
	}

    public Result<Object> add(ModuleResource moduleResource) {
        return Result.data(moduleResourceService.saveOrUpdate(moduleResource));
    }

	public Result<Object> batchBind(BindQuery bindQuery) {
		ValidUtil.validAdd(bindQuery);

		long[] resourceIds = Func.toLongArray(bindQuery.getResourceIds());
		// An empty id list throws ServerRuntimeException before any resource is loaded or any
		// binding is touched.
		if (Func.isEmpty(resourceIds)) {
			throw new ServerRuntimeException("未选择资源");
		}

		List<Resource> resources = resourceService.getList(resourceIds);
		// The module id must parse as a long; isAppend is passed through to the service unchanged.
		moduleResourceService.batchBind(Long.parseLong(bindQuery.getModuleId()), resources, bindQuery.isAppend());

		return Result.status(true);
	}

	public Result<Object> clearBind(Long moduleId) {
		moduleResourceService.clearBind(moduleId);
		return Result.status(true);
	}

	public Result<Object> update(ModuleResource moduleResource) {
		// Same call as add: both go through saveOrUpdate.
		return Result.data(moduleResourceService.saveOrUpdate(moduleResource));
	}

	public Result<Object> delete(String ids) {
		moduleResourceService.delete(ids);
		return Result.status(true);
	}
}
