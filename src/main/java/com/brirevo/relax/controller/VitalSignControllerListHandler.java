/*
 * Handles an AndServer request by reading the optional "num" query parameter, turning it into an
 * Integer and calling list on the VitalSignController host. The host object is kept in mHost and
 * cast on each request, so it must be a VitalSignController. The controller's Result is wrapped in
 * an ObjectView, so the framework's converter writes it out.
 */
package com.brirevo.relax.controller;

import android.content.Context;
import android.text.TextUtils;

import com.common.base.api.Result;
import com.db.modules.body.ui.VitalSignUI;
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;
import java.util.List;

public final class VitalSignControllerListHandler extends MappingHandler {
  private Object mHost;

  public VitalSignControllerListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
    super(host, mapping, addition, crossOrigin);
    mHost = host;
  }

  @Override
  protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
    Context context = (Context) request.getAttribute("android.context");
    String path = request.getPath();
    HttpMethod method = request.getMethod();
    Object converter = request.getAttribute("http.message.converter");
    MessageConverter messageConverter = null;
    if (converter != null && converter instanceof MessageConverter) {
      messageConverter = (MessageConverter) converter;
    }
    MultipartRequest multipartRequest = null;
    if (request instanceof MultipartRequest) {
      multipartRequest = (MultipartRequest) request;
    }

    if (method.allowBody()) {
      request.getBody();
    }

    // Path variables are parsed here but not used; the handler reads only a query parameter.
    getPathVariable(path);
    String num = request.getParameter("num");
    // A missing or empty "num" becomes "50", so with a converter present the controller receives
    // 50 (for example, "/list" with no query) rather than null.
    if (TextUtils.isEmpty(num)) {
      num = "50";
    }

    Integer numParam = null;
    // Because of the default above, num is never empty here. numParam is null only when no
    // MessageConverter was stored on the request.
    if (messageConverter == null || TextUtils.isEmpty(num)) {
      numParam = null;
    } else {
      // The text is passed to the converter as plain-text bytes and read back as an Integer; for
      // "num=10", the controller receives 10.
      byte[] values = num.getBytes();
      numParam = messageConverter.convert(new ByteArrayInputStream(values), MediaType.TEXT_PLAIN, new TypeWrapper<java.lang.Integer>() {
      }.getType());
    }

    Result<List<VitalSignUI>> result = ((VitalSignController) mHost).list(numParam);
    return new ObjectView(true, result);
  }
}
