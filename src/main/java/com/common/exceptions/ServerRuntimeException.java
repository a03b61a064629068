/*
 * Unchecked, so it passes up through callers that have no throws clause.
 */
package com.common.exceptions;

/**
 * 业务异常，消息会展示给用户。
 */
public class ServerRuntimeException extends RuntimeException {
    public ServerRuntimeException(String msg) {
        super(msg);
    }
}
