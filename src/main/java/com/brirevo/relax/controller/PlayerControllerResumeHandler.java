/*
 * Serves GET /relax/player/resume/{id}. It pulls the id path variable, throws PathMissingException
 * when it is missing or empty, and calls PlayerController.resume with it, returning the Result
 * inside an ObjectView. The request context read at the top of onHandle follows the same sequence
 * as the other player handlers: the Android context, method, message converter, multipart view and
 * body.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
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

public final class PlayerControllerResumeHandler extends MappingHandler {
    /**
     * The shared PlayerController, held as Object and cast back just before the controller call.
     */
    private Object mHost;
    public PlayerControllerResumeHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }
    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Object androidContext = request.getAttribute("android.context");
        // Cast without checking; a non-Context attribute would throw ClassCastException.
        Context context = (Context) androidContext;
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObj = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (converterObj != null && converterObj instanceof MessageConverter) {
            // converter becomes non-null only when the attribute is a MessageConverter; null and
            // other types leave it null.
            converter = MessageConverter.class.cast(converterObj);
        }
        MultipartRequest mr = null;
        if (request instanceof MultipartRequest) {
            mr = MultipartRequest.class.cast(request);
        }
        RequestBody b = null;
        if (method.allowBody()) {
            // Depends on allowBody for the request method; otherwise b remains null.
            b = request.getBody();
        }
        Map<String, String> pathVariableMap = getPathVariable(path);
        // Extracted by matching against the resume rules; "/relax/player/resume/9/" and
        // "/relax/player/resume/9" both give "9".
        String id = pathVariableMap.get("id");
        String pathName0 = "id";
        // A null or empty id ends the request with PathMissingException("id"), so resume is never
        // called without a value.
        if (TextUtils.isEmpty(id)) {
            throw new PathMissingException(pathName0);
        }
        String pathVar0 = null;
        try {
            // String.valueOf of a String gives the same text; any Throwable here would surface as
            // ParamValidateException.
            pathVar0 = String.valueOf(id);
        } catch (Throwable t) {
            throw new ParamValidateException(t);
        }
        PlayerController controller = (PlayerController) mHost;
        // The resume is posted to the UI thread, and this Result returns before the player has
        // resumed.
        Result<Object> invokeResult = controller.resume(pathVar0);
        return new ObjectView(true, invokeResult);
    }
}
