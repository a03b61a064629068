/*
 * The single message converter that ConverterRegister sets. Outgoing results become a UTF-8 JSON
 * StringBody, and incoming streams are read whole as UTF-8 and parsed with JsonUtil into the
 * requested type.
 */
package com.brirevo.web.component;

import android.text.TextUtils;

import com.common.uitls.JsonUtil;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.StringBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.IOUtils;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Writes every handler result as UTF-8 JSON (a String result as it is) and reads parameters and
 * bodies from JSON; a String parameter is taken as its plain text.
 */
public class JsonMessageConverter implements MessageConverter {

    @Override
    public ResponseBody convert(Object output, MediaType mediaType) {
        // A String result goes out unchanged, so a handler can return prepared JSON text; the
        // mediaType argument is ignored and the type is always JSON UTF-8.
        String text = output instanceof String ? (String) output : JsonUtil.toJsonString(output);
        return new StringBody(text, MediaType.APPLICATION_JSON_UTF8);
    }

    @Override
    public <T> T convert(InputStream stream, MediaType mediaType, Type type) throws IOException {
        String text = IOUtils.toString(stream, StandardCharsets.UTF_8);
        // Checked before the empty test, so a String target never gets null from an empty stream.
        if (type == String.class) {
            return (T) text;
        }
        // Empty input gives null for every other type, and SystemHandler.body turns that into
        // BodyMissingException.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return JsonUtil.parse(text, type);
    }
}
