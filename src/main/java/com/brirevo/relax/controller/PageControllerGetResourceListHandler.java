/*
 * Serves GET /relax/page/resource-list. It requires a moduleId query parameter, converts it to
 * Long with the MessageConverter stored on the request, and returns
 * PageController.getResourceList's Result, a list of ModuleResourceVO, as an ObjectView. An empty
 * or absent moduleId throws ParamMissingException before any conversion or controller call. If no
 * converter is attached, getResourceList is called with null.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.db.modules.relax.vo.ModuleResourceVO;
import com.yanzhenjie.andserver.error.ParamMissingException;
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
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public final class PageControllerGetResourceListHandler extends MappingHandler {
    /**
     * Holds the shared PageController as Object; onHandle casts it back.
     */
    private Object mHost;
    public PageControllerGetResourceListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }
    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Object androidContext = request.getAttribute("android.context");
        Context context = (Context) androidContext;
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObj = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        // The instanceof check excludes null, so converter is non-null only when the attribute
        // really is a MessageConverter.
        if (converterObj != null && converterObj instanceof MessageConverter) {
            converter = MessageConverter.class.cast(converterObj);
        }
        MultipartRequest mr = null;
        if (request instanceof MultipartRequest) {
            mr = MultipartRequest.class.cast(request);
        }
        RequestBody b = null;
        if (method.allowBody()) {
            b = request.getBody();
        }
        Map<String, String> pathVariableMap = getPathVariable(path);
        // Remains null unless a converter is available; in that case the controller is called with
        // null rather than the request's value.
        Long moduleId = null;
        String paramModuleId = request.getParameter("moduleId");
        // Both an absent parameter and an empty one such as "?moduleId=" count as missing here and
        // raise ParamMissingException("moduleId").
        if (TextUtils.isEmpty(paramModuleId)) {
            throw new ParamMissingException("moduleId");
        } else if (converter != null && !TextUtils.isEmpty(paramModuleId)) {
            // String bytes in the default charset become a text/plain input stream, and the
            // converter is responsible for turning text like "12" into a Long.
            byte[] paramModuleIdB = paramModuleId.getBytes();
            InputStream inputStream = new ByteArrayInputStream(paramModuleIdB);
            // An anonymous TypeWrapper subclass records Long as the Type the converter must
            // produce.
            TypeWrapper<Long> tw = new TypeWrapper<Long>() {};
            java.lang.reflect.Type type = tw.getType();
            moduleId = converter.convert(inputStream, MediaType.TEXT_PLAIN, type);
        }
        PageController controller = (PageController) mHost;
        Result<List<ModuleResourceVO>> invokeResult = controller.getResourceList(moduleId);
        // The controller's Result is wrapped with the flag true and returned as the response value
        // for this route.
        return new ObjectView(true, invokeResult);
    }
}
