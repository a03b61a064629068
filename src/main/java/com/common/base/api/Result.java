/*
 * The response body of API calls, which JsonMessageConverter writes as JSON. The factories set
 * code, success and msg together so that they agree: success uses 200 and failure uses 400, and
 * only the data factory carries a payload.
 */
package com.common.base.api;

/**
 * 接口统一返回体，web 转换器把它写成 JSON。
 */
public class Result<T> {
    private int code;
    private boolean success;
    private String msg;
    private T data;

    /**
     * A null data still counts as success.
     */
    public static <T> Result<T> data(T data) {
        Result<T> result = new Result<>();
        result.code = 200;
        result.success = true;
        result.msg = "操作成功";
        result.data = data;
        return result;
    }

    public static <T> Result<T> status(boolean ok) {
        Result<T> result = new Result<>();
        result.code = ok ? 200 : 400;
        result.success = ok;
        result.msg = ok ? "操作成功" : "操作失败";
        return result;
    }

    public static <T> Result<T> fail(String msg) {
        Result<T> result = new Result<>();
        result.code = 400;
        result.success = false;
        result.msg = msg;
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
