/*
 * Base for controllers that need the raw request or response. Both come from ParamInterceptor's
 * thread locals, so they are set only after that interceptor has run on the current thread.
 */
package com.brirevo.web.core;

import com.brirevo.web.component.ParamInterceptor;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

/**
 * Base of the controllers: the request and response being handled on this thread.
 */
public class RootController {

    public HttpRequest getRequest() {
        return ParamInterceptor.getRequest();
    }

    public HttpResponse getResponse() {
        return ParamInterceptor.getResponse();
    }
}
