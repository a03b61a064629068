/*
 * Serves GET /relax/page/relax/modules by calling getIndexModules on the shared PageController and
 * wrapping its Result in an ObjectView. onHandle first gathers request context in the same
 * sequence as the other handlers in this package: the Android context, path, HTTP method, message
 * converter, multipart view, body and path variables. The controller method takes no arguments, so
 * no request value is checked or converted before the call.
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

public final class PageControllerGetIndexModulesHandler extends MappingHandler {
    /**
     * Typed as Object and cast to PageController in onHandle; the cast holds because
     * PageControllerAdapter constructs this handler with its PageController.
     */
    private Object mHost;
    public PageControllerGetIndexModulesHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }
    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Object androidContext = request.getAttribute("android.context");
        // The attribute is cast without a type check, so a non-Context value would throw
        // ClassCastException, while null passes through as null.
        Context context = (Context) androidContext;
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObj = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        // The instanceof test also rejects null, so converter stays null whenever the attribute is
        // absent or has another type.
        if (converterObj != null && converterObj instanceof MessageConverter) {
            converter = MessageConverter.class.cast(converterObj);
        }
        MultipartRequest mr = null;
        if (request instanceof MultipartRequest) {
            mr = MultipartRequest.class.cast(request);
        }
        RequestBody b = null;
        // The body is fetched only when the request method permits one; otherwise b remains null.
        if (method.allowBody()) {
            b = request.getBody();
        }
        Map<String, String> pathVariableMap = getPathVariable(path);
        PageController controller = (PageController) mHost;
        Result<List<ModuleVO>> invokeResult = controller.getIndexModules();
        // The controller's Result is wrapped with the flag set to true, and AndServer writes this
        // view back as the response for this route.
        return new ObjectView(true, invokeResult);
    }
}
