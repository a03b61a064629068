/*
 * Builds the interceptor lists once in the constructor and hands them to AndServer for each group.
 */
package com.brirevo.web.core.andserver.processor.generator;

import android.content.Context;

import com.brirevo.web.component.LoggerInterceptor;
import com.brirevo.web.component.LoginInterceptor;
import com.brirevo.web.component.ParamInterceptor;
import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers interceptors per group. Every group also receives the "default" list of logger, login
 * and parameter interceptors, in that order, once.
 */
public final class InterceptorRegister implements OnRegister {
  /**
   * The only key ever stored is "default", so any other group starts from a new empty list.
   */
  private Map<String, List<HandlerInterceptor>> mMap = new HashMap<>();

  public InterceptorRegister() {
    List<HandlerInterceptor> interceptorList = new ArrayList<>();

    interceptorList.add(new LoggerInterceptor());
    interceptorList.add(new LoginInterceptor());
    interceptorList.add(new ParamInterceptor());
    mMap.put("default", interceptorList);
  }

  @Override
  public void onRegister(Context context, String group, Register register) {
    List<HandlerInterceptor> interceptors = mMap.get(group);
    if (interceptors == null) {
      interceptors = new ArrayList<>();
    }

    List<HandlerInterceptor> default_interceptors = mMap.get("default");
    // The "default" group itself gets its list once, through the lookup above, so its interceptors
    // are not added twice.
    if (!"default".equals(group) && default_interceptors != null && !default_interceptors.isEmpty()) {
      interceptors.addAll(default_interceptors);
    }

    if (interceptors == null || interceptors.isEmpty()) {
      return;
    }
    // Interceptors are registered in list order, which here is logger, then login, then parameter.
    for (HandlerInterceptor interceptor : interceptors) {
      register.addInterceptor(interceptor);
    }
  }
}
