/*
 * Handles the paged report route. It turns the search and query request parameters into a
 * LoginRecordQuery and a Query through the request's message converter, then calls
 * ReportController.getReportPage. Each parameter is converted on its own from its raw text as
 * text/plain. A parameter that is missing or empty, or arrives when no converter is set, is passed
 * on as null. The controller's Result is returned as the response object.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.common.base.page.IPage;
import com.common.base.page.Query;
import com.db.modules.system.query.LoginRecordQuery;
import com.brirevo.web.entity.Report;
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
import java.io.InputStream;
import java.util.Map;

public final class ReportControllerGetReportPageHandler extends MappingHandler {

    /**
     * The ReportController supplied by the adapter, cast on each request.
     */
    private Object mHost;

    public ReportControllerGetReportPageHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition,crossOrigin );
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterAttribute = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        if (converterAttribute instanceof MessageConverter) {
            messageConverter = (MessageConverter) converterAttribute;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
           multipartRequest = (MultipartRequest) request;
        }
        RequestBody requestBody = null;
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathVariable = getPathVariable(path);

        // Absent and empty parameters both become the empty string, which the next check then
        // skips.
        String search = request.getParameter("search");
        if (TextUtils.isEmpty(search)) {
            search = "";
        }
        LoginRecordQuery searchValue = null;
        // Conversion runs only when a converter is present and the text is non-empty; for example
        // page?query=x with no search leaves searchValue null and converts only x.
        if (messageConverter != null && !TextUtils.isEmpty(search)) {
            byte[] bytes = search.getBytes();
            InputStream inputStream = new ByteArrayInputStream(bytes);
            // The anonymous TypeWrapper subclass tells the converter to build a LoginRecordQuery
            // from the whole parameter text.
            searchValue = messageConverter.convert(inputStream, MediaType.TEXT_PLAIN, new TypeWrapper<LoginRecordQuery>() {}.getType());
        }

        String query = request.getParameter("query");
        if (TextUtils.isEmpty(query)) {
            query = "";
        }
        Query queryValue = null;
        if (messageConverter != null && !TextUtils.isEmpty(query)) {
            byte[] bytes = query.getBytes();
            InputStream inputStream = new ByteArrayInputStream(bytes);
            // Same steps as for search, but the target is Query; any exception from convert
            // propagates out of onHandle.
            queryValue = messageConverter.convert(inputStream, MediaType.TEXT_PLAIN, new TypeWrapper<Query>() {}.getType());
        }

        ReportController reportController = (ReportController) mHost;

        // Either value may be null here; getReportPage receives them as they are, with no defaults
        // filled in.
        com.common.base.api.Result<IPage<Report>> result = reportController.getReportPage( searchValue, queryValue);
        return new ObjectView(true,result);
    }

}
