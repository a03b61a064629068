/*
 * Exposes the relax media resources: starting a library scan, clearing records, streaming a
 * resource's content, listing and grouping, paging, saving, deleting and exporting them as JSON.
 * Every read goes through one IResourceService taken from ServiceUtil. The grouped views start
 * from getAll and drop entries whose grouping key is null before grouping. The streaming methods
 * build a RangeStreamBody from the application context and the current request and response.
 */
package com.brirevo.relax.controller;

import com.common.base.LV;
import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.common.component.ServiceUtil;
import com.common.config.AppConfig;
import com.common.uitls.JsonUtil;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.service.IResourceService;
import com.db.modules.relax.vo.ResourceDic;
import com.db.modules.relax.vo.ResourceKV;
import com.db.modules.relax.vo.ResourceVO;
import com.db.modules.relax.wrapper.ResourceWrapper;
import com.brirevo.web.core.RangeStreamBody;
import com.brirevo.web.core.RootController;
import com.brirevo.web.media.ResourceUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ResourceController extends RootController {
    /**
     * Looked up once when the controller is created and reused by every method.
     */
    private final IResourceService resourceService = ServiceUtil.getService(IResourceService.class);


    public Result<Object> scan() throws FileNotFoundException {
        ResourceUtil.getInstance().scanResource();
        return Result.status(true);
    }

    public Result<Object> clear() {
        Resource search = new Resource();
        // The Resource handed to delete has only isDeleted set, to 0.
        search.setIsDeleted(0);
        resourceService.delete(search);
        return Result.status(true);
    }

    public  RangeStreamBody getById(String id) throws IOException {
        // Long.parseLong throws NumberFormatException for a non-numeric id, and a missing record
        // becomes FileNotFoundException; both happen before any streaming starts.
        Resource resource = resourceService.getById(Long.parseLong(id));
        if (resource == null) {
            throw new FileNotFoundException("资源不存在");
        }
        return RangeStreamBody.build(AppConfig.getInstance().getContext(),getRequest(),getResponse(),resource.getUrl());
    }


    public  RangeStreamBody getByUri(String uri) throws IOException {
        // No lookup is done; the given uri is streamed directly with the current request and
        // response.
        return RangeStreamBody.build(AppConfig.getInstance().getContext(),getRequest(),getResponse(),uri);
    }

    public Result<List<Resource>> list() {
        return  Result.data(resourceService.getAll());
    }

    public Result<List<LV<String,String>>> listShort() {
        // Each entry pairs the resource name with its id rendered as a string.
        return  Result.data(resourceService.getAll().stream().map(a->new LV<>(a.getName(),String.valueOf(a.getId()))).collect(Collectors.toList()));
    }

    public  Result<Map<String, List<ResourceKV>>> listShortGroup() {
        // Collectors.groupingBy throws NullPointerException on a null key, so resources without a
        // category are filtered out first.
        Map<String, List<Resource>> collect = resourceService.getAll().stream().filter(a -> a.getCategory() != null).collect(Collectors.groupingBy(a -> a.getCategory()));
        Map<String,List<ResourceKV>> data = new HashMap<>();
        collect.forEach((k,v)->{
            data.put(k,v.stream().map(a->new ResourceKV(a)).collect(Collectors.toList()));
        });
        return Result.data(data);
    }

    public  Result<Map<String,List<LV<String, String>>>> musicShortGroup() {
        // Only resources whose category is exactly music and whose level is set are kept, grouped
        // by level; calling equals on the literal also tolerates a null category.
        Map<String, List<Resource>> typeMap = resourceService.getAll().stream().filter(a -> a.getLevel() != null && "music".equals(a.getCategory())).collect(Collectors.groupingBy(a -> a.getLevel()));
        Map<String,List<LV<String, String>>> data = new HashMap<>();
        typeMap.forEach((k,v)->{
            data.put(k,v.stream().map(a->new LV<>(a.getName(),String.valueOf(a.getId()))).collect(Collectors.toList()));
        });
        return Result.data(data);
    }

    /**
     * Same grouping as musicShortGroup, but each entry is a full ResourceDic instead of a name and
     * id pair.
     */
    public  Result<Map<String,List<ResourceDic>>> musicGroup() {
        Map<String, List<Resource>> typeMap = resourceService.getAll().stream().filter(a -> a.getLevel() != null && "music".equals(a.getCategory())).collect(Collectors.groupingBy(a -> a.getLevel()));
        Map<String,List<ResourceDic>> data = new HashMap<>();
        typeMap.forEach((k,v)->{
            data.put(k,v.stream().map(a->new ResourceDic(a)).collect(Collectors.toList()));
        });
        return Result.data(data);
    }


    public Result<IPage<ResourceVO>> page(Resource resource, Query query) {
        return Result.data(ResourceWrapper.build().pageVO(resourceService.page(resource, query)));
    }

    public Result<Object> add(Resource resource) {
        return Result.data(resourceService.saveOrUpdate(resource));
    }

    /**
     * add and update both call saveOrUpdate with the given resource, so they behave the same.
     */
    public Result<Object> update(Resource resource) {
        return Result.data(resourceService.saveOrUpdate(resource));
    }

    /**
     * 逻辑删除
     */
    public Result<Object> remove(String ids) {
        // The ids text goes to deleteLogic unchanged; its format is left to the service.
        resourceService.deleteLogic(ids);
        return Result.status(true);
    }

    public Result<Object> delete(String ids) {
        resourceService.delete(ids);
        return Result.status(true);
    }

    public String exportJson() throws IOException {
        return JsonUtil.toJsonString(resourceService.getAll());
    }
}
