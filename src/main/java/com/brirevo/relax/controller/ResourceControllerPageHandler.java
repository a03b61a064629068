/*
 * Handles one AndServer paging route: it reads an optional "resource" and a required "query"
 * request parameter, converts each text into a Resource and a Query with the registered
 * MessageConverter, and passes both to ResourceController.page(). The controller's Result holding
 * an IPage of ResourceVO is returned as the response body. A missing query stops the request
 * before the controller runs, while a missing resource only drops the filter.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.modules.relax.entity.Resource;
import com.db.modules.relax.vo.ResourceVO;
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
import java.lang.reflect.Type;
import java.util.Map;

public final class ResourceControllerPageHandler extends MappingHandler {

    /**
     * Host controller, cast to ResourceController when page() is called; any other host type
     * throws ClassCastException.
     */
    private Object mHost;

    public ResourceControllerPageHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object messageConverter = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (messageConverter != null && messageConverter instanceof MessageConverter) {
            converter = (MessageConverter) messageConverter;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody body = null;
        if (method.allowBody()) {
            body = request.getBody();
        }

        Map<String, String> pathVariable = getPathVariable(path);
        
        // Read from the query string or form parameters, not from the request body.
        String resource = request.getParameter("resource");
        // Null and empty both become "", so resourceValue stays null and page() runs with no
        // resource filter.
        if (TextUtils.isEmpty(resource)) resource = "";
        Resource resourceValue = null;
        if (converter != null && !TextUtils.isEmpty(resource)) {
            // getBytes() with no charset uses the platform default encoding before the converter
            // parses the text.
            byte[] bytes = resource.getBytes();
            // The anonymous TypeWrapper subclass captures Resource as the target Type for the
            // converter.
            Type type = new TypeWrapper<Resource>() {}.getType();
            // The parameter text is labelled TEXT_PLAIN whatever its format, so parsing depends on
            // how the converter treats that media type.
            resourceValue = converter.convert(new ByteArrayInputStream(bytes), MediaType.TEXT_PLAIN, type);
        }
        String query = request.getParameter("query");
        // A null or empty query throws ParamMissingException before any conversion, so page() is
        // never reached without the parameter; for example, a request carrying only resource fails
        // here.
        if (TextUtils.isEmpty(query)) throw new ParamMissingException("query");
        Query queryValue = null;
        // With no converter registered, queryValue stays null even though the parameter was
        // present, so page() can receive a null Query.
        if (converter != null && !TextUtils.isEmpty(query)) {
            byte[] bytes = query.getBytes();
            Type type = new TypeWrapper<Query>() {}.getType();
            queryValue = converter.convert(new ByteArrayInputStream(bytes), MediaType.TEXT_PLAIN, type);
        }
        
        // resourceValue may be null when the parameter is absent, and queryValue when no converter
        // is registered.
        Result<IPage<ResourceVO>> result = ((ResourceController) mHost).page(resourceValue, queryValue);
        return new ObjectView(true, result);
        
    }

}
