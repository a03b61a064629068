/*
 * Handles the GET resourceList route. It reads the moduleId request parameter and converts its
 * text to a Long through the request's message converter. It then returns the Result of
 * ModuleController.getResourceList in an ObjectView. The parameter must be present and non-empty,
 * or ParamMissingException is thrown before any conversion.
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Handler request.
 *
 */
public final class ModuleControllerGetResourceListHandler extends MappingHandler {

    /**
     * The host is kept as Object and cast back to ModuleController at call time.
     */
    private Object mHost;

    public ModuleControllerGetResourceListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();

        Object converterObject = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        // A converter is needed to turn the parameter into a Long; it is taken from the request
        // attributes rather than parsed here.
        if (converterObject != null && converterObject instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterObject;
        }

        if (request instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest) request;
        }

        if (method.allowBody()) {
            request.getBody();
        }

        // Try to get the parameters from the path or url match.
        getPathVariable(path);

        java.lang.Long moduleId = null;
        String moduleIdValue = request.getParameter("moduleId");
        // An absent parameter and "moduleId=" are both rejected here.
        if (TextUtils.isEmpty(moduleIdValue)) throw new ParamMissingException("moduleId");
        // When no converter is present, moduleId stays null and getResourceList is called with
        // null.
        if (messageConverter != null && !TextUtils.isEmpty(moduleIdValue)) {
            Type type = new TypeWrapper<java.lang.Long>() {

            }.getType();
            // The parameter text is turned into bytes and given to the converter as text/plain;
            // how "42" becomes 42L, or how a non-numeric value fails, depends on that converter.
            byte[] bytes = moduleIdValue.getBytes();
            moduleId = messageConverter.convert(new ByteArrayInputStream(bytes), MediaType.TEXT_PLAIN, type);
        }
        // moduleId is passed on to getListByModuleId, whose rows ModuleResourceWrapper maps to
        // ModuleResourceVO.
        Result<List<ModuleResourceVO>> processResult = ((ModuleController) mHost).getResourceList(moduleId);
        return new ObjectView(true, processResult);
    }
}
