/*
 * Serves GET /relax/player/id/{id}. It reads the id path variable, rejects an absent or empty one
 * with PathMissingException, and calls PlayerController.player, which starts playback, returning
 * its Result in an ObjectView. The id is passed on as text, so a non-numeric value passes these
 * checks and fails only inside the controller when it is parsed as a Long.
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

public final class PlayerControllerPlayerHandler extends MappingHandler {
    /**
     * Stored as Object and cast to PlayerController in onHandle, relying on
     * PlayerControllerAdapter to supply that type.
     */
    private Object mHost;
    public PlayerControllerPlayerHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }
    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Object androidContext = request.getAttribute("android.context");
        // Unchecked cast: null stays null, and a value of another type throws ClassCastException.
        Context context = (Context) androidContext;
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObj = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (converterObj != null && converterObj instanceof MessageConverter) {
            // Assigned only for a real MessageConverter, since instanceof is false for null.
            converter = MessageConverter.class.cast(converterObj);
        }
        MultipartRequest mr = null;
        if (request instanceof MultipartRequest) {
            mr = MultipartRequest.class.cast(request);
        }
        RequestBody b = null;
        if (method.allowBody()) {
            // Read only for methods that allow a body, so b may remain null.
            b = request.getBody();
        }
        Map<String, String> pathVariableMap = getPathVariable(path);
        // The value comes from matching the request path against "/relax/player/id/{id}"; for
        // example, "/relax/player/id/15" yields "15".
        String id = pathVariableMap.get("id");
        String pathName0 = "id";
        // Covers both a null and an empty id and throws PathMissingException("id") before the
        // controller is called.
        if (TextUtils.isEmpty(id)) {
            throw new PathMissingException(pathName0);
        }
        String pathVar0 = null;
        try {
            // For a String argument this gives back the same text; anything thrown would be
            // wrapped in ParamValidateException.
            pathVar0 = String.valueOf(id);
        } catch (Throwable t) {
            throw new ParamValidateException(t);
        }
        PlayerController controller = (PlayerController) mHost;
        // player throws NumberFormatException for text like "x1" and ServerRuntimeException when
        // no Resource has that id; otherwise it returns after queuing playback.
        Result<Object> invokeResult = controller.player(pathVar0);
        return new ObjectView(true, invokeResult);
    }
}
