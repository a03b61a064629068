/*
 * Gives every registration group a new JsonMessageConverter, so every handler in the group reads
 * input and writes results as JSON through it.
 */
package com.brirevo.web.core.andserver.processor.generator;

import android.content.Context;

import com.brirevo.web.component.JsonMessageConverter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * Sets the JSON message converter for every group.
 */
public final class ConverterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        register.setConverter(new JsonMessageConverter());
    }
}
