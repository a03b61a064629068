/*
 * Runs one route's lambda for each request that reaches it and returns the lambda's result as the
 * response view. The converter comes from a request attribute, so every Call receives it and hands
 * it to the static helpers to read input. The helpers differ in strictness: text only checks
 * presence, param converts a query parameter as plain text, and body converts the request body.
 * Without a converter, param gives null and body throws, so the routes depend on a converter being
 * registered for their group.
 */
package com.brirevo.system.controller;

import android.text.TextUtils;

import com.yanzhenjie.andserver.error.BodyMissingException;
import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The one handler of the system routes. It finds the request's MessageConverter as the generated
 * handlers do and hands the request to its route's call of the controller; the helpers below read
 * parameters and bodies the way the generated handlers read them.
 */
public final class SystemHandler extends MappingHandler {

    /**
     * One route's call of its controller.
     */
    public interface Call {
        Object call(HttpRequest request, MessageConverter converter) throws Throwable;
    }

    /**
     * The route's lambda, run on every request; whatever it throws leaves onHandle unchanged.
     */
    private final Call mCall;

    /**
     * The interceptors read addition's strings through MethodHandler.getAddition, so this is where
     * a route is marked param or skipLogin.
     */
    public SystemHandler(Object host, Mapping mapping, Addition addition, Call call) {
        super(host, mapping, addition, null);
        mCall = call;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Object converterObject = request.getAttribute("http.message.converter");
        // Any other attribute value, or none, gives a null converter, which the Call must cope
        // with, as param and body do.
        MessageConverter converter = converterObject instanceof MessageConverter ? (MessageConverter) converterObject : null;
        return new ObjectView(true, mCall.call(request, converter));
    }

    /**
     * A required parameter as it is; a missing or empty one fails with ParamMissingException.
     */
    static String text(HttpRequest request, String name) {
        String value = request.getParameter(name);
        if (TextUtils.isEmpty(value)) throw new ParamMissingException(name);
        return value;
    }

    /**
     * A parameter converted to type as TEXT_PLAIN; a missing optional one (or no converter) gives null.
     */
    static <T> T param(HttpRequest request, MessageConverter converter, String name, Type type, boolean required) throws IOException {
        String value = request.getParameter(name);
        if (TextUtils.isEmpty(value)) {
            if (required) throw new ParamMissingException(name);
            return null;
        }
        // With JsonMessageConverter, a String type gets the text as it is and other types are
        // parsed as JSON, so ?size=20 read as Integer gives 20.
        return converter == null ? null : converter.convert(new ByteArrayInputStream(value.getBytes()), MediaType.TEXT_PLAIN, type);
    }

    /**
     * The request body converted to type; no converter, no body or a null result fails with BodyMissingException.
     */
    static <T> T body(HttpRequest request, MessageConverter converter, Type type) throws IOException {
        // A method that allows no body, such as GET, never reads one and so always ends in
        // BodyMissingException.
        RequestBody body = request.getMethod().allowBody() ? request.getBody() : null;
        T value = converter == null || body == null ? null : converter.convert(body.stream(), body.contentType(), type);
        // JsonMessageConverter returns null for an empty body, so an empty POST ends here too.
        if (value == null) throw new BodyMissingException();
        return value;
    }
}
