/*
 * Serves GET /relax/player/pause/{id}. It extracts the id path variable, rejects a missing or
 * empty value with PathMissingException, and calls PlayerController.pause with it, returning the
 * Result inside an ObjectView. Before that, onHandle gathers the same request context as its
 * sibling handlers: the Android context, method, converter, multipart view and body.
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

public final class PlayerControllerPauseHandler extends MappingHandler {
    /**
     * Cast to PlayerController before the call; PlayerControllerAdapter passes its
     * PlayerController as this host.
     */
    private Object mHost;
    public PlayerControllerPauseHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
            // Kept only when the attribute is an actual MessageConverter; instanceof already rules
            // out null.
            converter = MessageConverter.class.cast(converterObj);
        }
        MultipartRequest mr = null;
        if (request instanceof MultipartRequest) {
            mr = MultipartRequest.class.cast(request);
        }
        RequestBody b = null;
        if (method.allowBody()) {
            // b stays null unless the request method allows a body.
            b = request.getBody();
        }
        Map<String, String> pathVariableMap = getPathVariable(path);
        // getPathVariable matches the path against this mapping's rules, so
        // "/relax/player/pause/3" gives "3" under "id".
        String id = pathVariableMap.get("id");
        String pathName0 = "id";
        // isEmpty is true for both null and "", so either case is reported as
        // PathMissingException("id").
        if (TextUtils.isEmpty(id)) {
            throw new PathMissingException(pathName0);
        }
        String pathVar0 = null;
        try {
            // String.valueOf on a String returns the same text; any Throwable raised here would be
            // rethrown as ParamValidateException.
            pathVar0 = String.valueOf(id);
        } catch (Throwable t) {
            throw new ParamValidateException(t);
        }
        PlayerController controller = (PlayerController) mHost;
        // The Result comes back once the pause has been posted to the UI thread, not after the
        // player has actually paused.
        Result<Object> invokeResult = controller.pause(pathVar0);
        return new ObjectView(true, invokeResult);
    }
}
