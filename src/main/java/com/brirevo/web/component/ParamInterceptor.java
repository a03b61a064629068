/*
 * Stores the current request and response in thread locals for RootController. For handlers marked
 * param, it fills missing parameters with the request's parameters written as JSON. It reads the
 * handler's Addition strings through LoginInterceptor.getStringType and always returns false, so
 * it never stops a request.
 */
package com.brirevo.web.component;

import android.text.TextUtils;

import com.common.uitls.JsonUtil;
import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.util.MultiValueMap;

import java.util.List;

/**
 * Keeps the request and response of the thread for RootController. For a handler whose Addition
 * strings are {"param", "a,b"}, each listed parameter the request lacks gets a JSON object of the
 * request's plain parameters ({} when it has none), so ?current=1&size=10 serves as
 * ?query={"current":1,"size":10}.
 */
public class ParamInterceptor implements HandlerInterceptor {

    /**
     * Set on every request and never removed, so on a reused thread they hold the last request
     * this interceptor saw until the next one replaces it.
     */
    private static final ThreadLocal<HttpRequest> REQUEST = new ThreadLocal<>();
    private static final ThreadLocal<HttpResponse> RESPONSE = new ThreadLocal<>();

    public static HttpRequest getRequest() {
        return REQUEST.get();
    }

    public static HttpResponse getResponse() {
        return RESPONSE.get();
    }

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        REQUEST.set(request);
        RESPONSE.set(response);
        List<String> types = LoginInterceptor.getStringType(handler);
        // The first string must be exactly param and a second must list the names; any other
        // marking leaves the parameters as they are.
        if (types.size() < 2 || !"param".equals(types.get(0))) {
            return false;
        }
        // The request's own map (its query for a GET): what is added here is what the handler reads.
        MultiValueMap<String, String> params = request.getParameter();
        // Built once before the loop, so a name added in one pass is not part of the JSON the next
        // name gets; the single value map keeps one value per name.
        String json = JsonUtil.toJsonString(params.toSingleValueMap());
        for (String name : types.get(1).split(",")) {
            // Names are trimmed, so "query, body" works, and a name the request already has keeps
            // its own value.
            if (TextUtils.isEmpty(request.getParameter(name.trim()))) {
                params.add(name.trim(), json);
            }
        }
        return false;
    }
}
