/*
 * Handles the getById report route by reading the id and num request parameters and calling
 * ReportController.getMyReport with them. The id is required and passed on as text. num defaults
 * to 100 and is turned into an Integer by the message converter that the server stores in the
 * request attributes. The controller's Result is returned as the response object.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.brirevo.web.entity.ReportVO;
import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.error.ParamValidateException;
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

public final class ReportControllerGetMyReportHandler extends MappingHandler {

    /**
     * The ReportController registered by ReportControllerAdapter, held as Object and cast on each
     * request.
     */
    private Object mHost;

    public ReportControllerGetMyReportHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // Only an attribute that really is a MessageConverter is used; anything else leaves it
        // null.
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

        // Unlike the stop route's path variable, id comes from the request parameters.
        String id = request.getParameter("id");
        String idValue;
        // A missing or empty id raises ParamMissingException, so the controller never sees a blank
        // id.
        if (TextUtils.isEmpty(id)) {
            throw new ParamMissingException("id");
        } else {
            try {
                idValue = String.valueOf(id);
            } catch (Throwable throwable) {
                throw new ParamValidateException(throwable);
            }
        }

        String num = request.getParameter("num");
        // A missing or empty num becomes the text 100 before conversion; for example getById?id=7
        // hands the converter the bytes of 100.
        if (TextUtils.isEmpty(num)) {
            num = "100";
        }
        Integer numValue = null;
        // Without a converter numValue stays null even after the default is applied, and
        // getMyReport then receives null.
        if (messageConverter != null && !TextUtils.isEmpty(num)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = num.getBytes();
            InputStream inputStream = new ByteArrayInputStream(bytes);
            // The anonymous TypeWrapper subclass supplies Integer as the target type; any
            // exception from convert propagates out of onHandle.
            numValue = messageConverter.convert(inputStream, MediaType.TEXT_PLAIN, new TypeWrapper<Integer>() {}.getType());
        }

        ReportController reportController = (ReportController) mHost;

        com.common.base.api.Result<ReportVO> result = reportController.getMyReport( idValue, numValue);
        return new ObjectView(true,result);
    }

}
