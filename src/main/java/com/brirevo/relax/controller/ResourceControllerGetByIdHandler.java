/*
 * Serves GET /relax/resource/id/{id}. It extracts the id path variable, requires it to be
 * non-empty, and passes it to the shared controller's getById, then returns the RangeStreamBody it
 * produces in an ObjectView. The path segment is the only input used, and a missing or empty id
 * ends in PathMissingException before the controller runs.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevo.web.core.RangeStreamBody;
import com.yanzhenjie.andserver.error.ParamValidateException;
import com.yanzhenjie.andserver.error.PathMissingException;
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

import java.util.Map;

public final class ResourceControllerGetByIdHandler extends MappingHandler {

    private Object mHost;

    public ResourceControllerGetByIdHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        final Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object objMessageConverter = request.getAttribute("http.message.converter");
        MessageConverter messageConverter =
                (objMessageConverter != null && objMessageConverter instanceof MessageConverter) ? (MessageConverter) objMessageConverter : null;
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest)
            multipartRequest = (MultipartRequest) request;
        RequestBody requestBody = null;
        if (method.allowBody())
            requestBody = request.getBody();
        // getPathVariable matches the request path against this handler's mapping, so
        // /relax/resource/id/42 yields a map with id mapped to 42.
        Map<String, String> pathParams = getPathVariable(path);

        String param0 = null;
        {
            // This name must match the {id} placeholder registered in ResourceControllerAdapter.
            // With any other name, get returns null and every request is rejected as missing.
            final String name = "id";
            String value = pathParams.get(name);
            // Null and the empty string are both rejected here, and the name is handed to
            // PathMissingException.
            if (TextUtils.isEmpty(value)) {
                throw new PathMissingException(name);
            } else {
                try {
                    // The value passes through unchanged, so 42 reaches getById as the string 42.
                    // Any Throwable raised here is wrapped in ParamValidateException.
                    param0 = String.valueOf(value);
                } catch (Throwable e) {
                    throw new ParamValidateException(e);
                }
            }
        }
        RangeStreamBody result = ((ResourceController) mHost).getById(param0);
        return new ObjectView(true, result);
    }
}
