/*
 * Logs each request at info level under the WebRequest tag as method, path and the parameter map's
 * text. It returns false, so the interceptor chain and the handler still run.
 */
package com.brirevo.web.component;

import android.util.Log;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

/**
 * Logs the method, path and parameters of each request and lets it on.
 */
public class LoggerInterceptor implements HandlerInterceptor {

    private static final String TAG = "WebRequest";

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        Log.i(TAG, request.getMethod() + " " + request.getPath() + " " + request.getParameter());
        return false;
    }
}
