/*
 * Runs before each handler: it clears any thread-bound login, binds the one named by the token
 * header, and lets the request through when binding succeeds or the handler's Addition lists
 * skipLogin. Otherwise it answers 401 with a Result.fail JSON body and the handler does not run.
 * ParamInterceptor also uses getStringType.
 */
package com.brirevo.web.component;

import com.common.base.api.Result;
import com.common.uitls.JsonUtil;
import com.db.util.LoginUtil;
import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.body.StringBody;
import com.yanzhenjie.andserver.framework.handler.MethodHandler;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.util.MediaType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Binds the login of the "token" header to the request's thread. A handler without "skipLogin"
 * in its Addition strings answers 401 when there is no valid token.
 */
public class LoginInterceptor implements HandlerInterceptor {

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        // the worker thread may still hold the login of its previous request
        LoginUtil.clear();
        // bind runs first, so a skipLogin route still gets the login bound when a valid token is
        // sent.
        if (LoginUtil.bind(request.getHeader("token")) || getStringType(handler).contains("skipLogin")) {
            return false;
        }
        response.setStatus(HttpResponse.SC_UNAUTHORIZED);
        response.setBody(new StringBody(JsonUtil.toJsonString(Result.fail("请先登录")), MediaType.APPLICATION_JSON_UTF8));
        // true marks the request as handled, so the handler is skipped and the status and body set
        // here are sent.
        return true;
    }

    /**
     * The handler's Addition strings; empty when it has none.
     */
    static List<String> getStringType(RequestHandler handler) {
        // Only a MethodHandler carries an Addition; any other handler, or one with no strings,
        // reads as having no strings.
        if (handler instanceof MethodHandler && ((MethodHandler) handler).getAddition() != null) {
            String[] types = ((MethodHandler) handler).getAddition().getStringType();
            if (types != null) {
                return Arrays.asList(types);
            }
        }
        return Collections.emptyList();
    }
}
