/*
 * Serves a paged listing. It builds an optional ModuleResource filter and a required Query from
 * two query-string parameters, converting each parameter's text with the request's message
 * converter as TEXT_PLAIN. It then calls the host controller's page and returns its Result holding
 * an IPage of ModuleResourceVO. The filter is processed first and never throws
 * ParamMissingException, so a request missing both parameters reports the query as missing. No
 * request body is used for either argument.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.modules.relax.entity.ModuleResource;
import com.db.modules.relax.vo.ModuleResourceVO;
import com.yanzhenjie.andserver.error.ParamMissingException;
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
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;

public final class ModuleResourceControllerPageHandler extends MappingHandler {
    /**
     * Controller whose page method is called; it is cast to ModuleResourceController per request.
     */
    private Object mHost;

    public ModuleResourceControllerPageHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        // Add the base parameter.
        final Context context = (Context) request.getAttribute("android.context");
        final String requestPath = request.getPath();
        final HttpMethod requestMethod = request.getMethod();
        final Object messageConverterObject = request.getAttribute("http.message.converter");
        final MessageConverter messageConverter = messageConverterObject != null && messageConverterObject instanceof MessageConverter ? (MessageConverter) messageConverterObject : null;

        // Add the parameter of client.
        MultipartRequest multiRequest = request instanceof MultipartRequest ? (MultipartRequest) request : null;
        RequestBody requestBody = requestMethod.allowBody() ? request.getBody() : null;


        // Get the param on the path.
        getPathVariable(requestPath);
        // This stays null when the parameter is absent or empty, or when no converter is present,
        // and page then receives a null filter.
        ModuleResource paramModuleResource = null;
        // Get the param on the parameter.
        String moduleResourceStr = request.getParameter("moduleResource");
        // An absent or empty value is normalised to "", which the check below skips, so
        // moduleResource is optional while query is not.
        if (TextUtils.isEmpty(moduleResourceStr)) {
            moduleResourceStr = "";
        }
        if (messageConverter != null && !TextUtils.isEmpty(moduleResourceStr)) {
            // The parameter text goes to the converter as a TEXT_PLAIN stream, so the converter
            // alone decides how that text maps onto a ModuleResource.
            byte[] bodyBytes = moduleResourceStr.getBytes();
                  paramModuleResource = messageConverter.convert(new ByteArrayInputStream(bodyBytes),
                              MediaType.TEXT_PLAIN, new TypeWrapper<ModuleResource>() {}.getType());
        }
        // This stays null only when no converter is attached, because an empty query throws just
        // below.
        Query paramQuery = null;
        // Get the param on the parameter.
        String queryStr = request.getParameter("query");
        // The parameter is required: null or "" throws ParamMissingException("query"), and page is
        // never called.
        if (TextUtils.isEmpty(queryStr)) {
            throw new ParamMissingException("query");
        }
        if (messageConverter != null && !TextUtils.isEmpty(queryStr)) {
            byte[] bodyBytes = queryStr.getBytes();
                  // As with the filter, the query text is read as TEXT_PLAIN into a Query. A
                  // converter that fails on the text throws out of onHandle.
                  paramQuery = messageConverter.convert(new ByteArrayInputStream(bodyBytes),
                              MediaType.TEXT_PLAIN, new TypeWrapper<Query>() {}.getType());
        }

        // Both arguments may be null here: the filter whenever it was omitted, and the query only
        // when the request has no converter.
        Result<IPage<ModuleResourceVO>> result = ((ModuleResourceController) mHost).page(paramModuleResource, paramQuery);
        return new ObjectView(true, result);
    }
}
