/*
 * Serves GET /relax/page/modules by calling getIndexPageModules on the shared PageController and
 * returning its Result inside an ObjectView. Before that call, onHandle reads the same request
 * context as its sibling handlers: the Android context, path, method, message converter, multipart
 * view, body and path variables. No parameter is extracted, because the controller method has no
 * arguments.
 */
package com.brirevo.relax.controller;

import android.content.Context;

import com.common.base.api.Result;
import com.db.modules.relax.vo.ModuleVO;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.List;
import java.util.Map;

public final class PageControllerGetIndexPageModulesHandler extends MappingHandler {
    /**
     * Stored as Object and cast to PageController below; PageControllerAdapter is what guarantees
     * the host passed in is a PageController.
     */
    private Object mHost;
    public PageControllerGetIndexPageModulesHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }
    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Object androidContext = request.getAttribute("android.context");
        // An unchecked cast: a value of another type under "android.context" would raise
        // ClassCastException, while a missing one yields null.
        Context context = (Context) androidContext;
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObj = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        // Because instanceof is false for null, this assignment runs only for a real
        // MessageConverter.
        if (converterObj != null && converterObj instanceof MessageConverter) {
            converter = MessageConverter.class.cast(converterObj);
        }
        MultipartRequest mr = null;
        if (request instanceof MultipartRequest) {
            mr = MultipartRequest.class.cast(request);
        }
        RequestBody b = null;
        // A body is requested only for methods whose allowBody is true, so b can be null here.
        if (method.allowBody()) {
            b = request.getBody();
        }
        Map<String, String> pathVariableMap = getPathVariable(path);
        PageController controller = (PageController) mHost;
        Result<List<ModuleVO>> invokeResult = controller.getIndexPageModules();
        // The Result from getIndexPageModules, a list of ModuleVO, is wrapped with the flag true
        // as the value AndServer returns for this request.
        return new ObjectView(true, invokeResult);
    }
}
