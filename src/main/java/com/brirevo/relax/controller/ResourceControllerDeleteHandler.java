/*
 * Serves the POST delete route. It requires a non-empty request parameter named ids and passes its
 * text unchanged to the shared controller's delete method, then returns the Result in an
 * ObjectView. The value is read with getParameter, not from the path or a converted body. A
 * missing or empty value stops the request with ParamMissingException before the controller runs.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.error.ParamValidateException;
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

public final class ResourceControllerDeleteHandler extends MappingHandler {

    private Object mHost;

    public ResourceControllerDeleteHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        Map<String, String> pathParams = getPathVariable(path);
        String param0 = null;
        {
            // The same name is handed to ParamMissingException when the value is absent.
            final String name = "ids";
            String value = request.getParameter(name);
            // TextUtils.isEmpty treats both null and the empty string as missing, so ids= with no
            // value fails the same way as leaving ids out.
            if (TextUtils.isEmpty(value)) {
                throw new ParamMissingException(name);
            } else {
                try {
                    // String.valueOf on a non-null String returns that string, so ids=7 reaches
                    // delete as 7. Any Throwable raised here is rethrown wrapped in
                    // ParamValidateException.
                    param0 = String.valueOf(value);
                } catch (Throwable e) {
                    throw new ParamValidateException(e);
                }
            }
        }
        Result<Object> result = ((ResourceController) mHost).delete(param0);
        return new ObjectView(true, result);
    }
}
