/*
 * Serves GET /relax/page/getModuleInfo. It reads the required moduleId query parameter, turns it
 * into a Long through the request's MessageConverter, and passes it to
 * PageController.getModuleInfo, returning the Result in an ObjectView. A missing or empty
 * parameter ends the request with ParamMissingException before the controller is reached. When no
 * converter is attached to the request, the controller is called with a null id.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.db.modules.relax.vo.ModuleVO;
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
import java.util.Map;

public final class PageControllerGetModuleInfoHandler extends MappingHandler {
    /**
     * Cast to PageController at the end of onHandle; PageControllerAdapter passes its
     * PageController here.
     */
    private Object mHost;
    public PageControllerGetModuleInfoHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        if (converterObj != null && converterObj instanceof MessageConverter) {
            // Only a genuine MessageConverter is kept, and the parameter conversion below is
            // skipped when none is present.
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
        // Starts as null and is filled only by the conversion branch, so without a converter
        // getModuleInfo receives null even for a request like "?moduleId=5".
        Long moduleId = null;
        String paramModuleId = request.getParameter("moduleId");
        // TextUtils.isEmpty treats a missing parameter (null) and "moduleId=" ("") alike, so both
        // throw ParamMissingException("moduleId").
        if (TextUtils.isEmpty(paramModuleId)) {
            throw new ParamMissingException("moduleId");
        } else if (converter != null && !TextUtils.isEmpty(paramModuleId)) {
            // The text is encoded with the platform default charset and offered to the converter
            // as a text/plain stream; how it parses "42" or rejects "abc" is up to that converter.
            byte[] paramModuleIdB = paramModuleId.getBytes();
            InputStream inputStream = new ByteArrayInputStream(paramModuleIdB);
            // The anonymous subclass keeps Long as its type argument, which TypeWrapper exposes as
            // a reflective Type so the converter knows the target class.
            TypeWrapper<Long> tw = new TypeWrapper<Long>() {};
            java.lang.reflect.Type type = tw.getType();
            moduleId = converter.convert(inputStream, MediaType.TEXT_PLAIN, type);
        }
        PageController controller = (PageController) mHost;
        Result<ModuleVO> invokeResult = controller.getModuleInfo(moduleId);
        // The Result from getModuleInfo is wrapped with the flag set to true as this route's
        // response value.
        return new ObjectView(true, invokeResult);
    }
}
