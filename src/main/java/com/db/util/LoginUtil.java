package com.db.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tokens the login route hands out, and the login of the request being handled (bound and
 * cleared per thread by the login interceptor).
 */
public class LoginUtil {

    private static final Map<String, Login> TOKENS = new ConcurrentHashMap<>();

    private static final ThreadLocal<Login> CURRENT = new ThreadLocal<>();

    /**
     * Stores a login and returns its new token.
     */
    public static String addToken(Long userId, String userName, boolean admin, Long loginRecordId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, new Login(userId, userName, admin, loginRecordId));
        return token;
    }

    /**
     * Makes the token's login the current thread's; false when the token is null or unknown.
     */
    public static boolean bind(String token) {
        Login login = token == null ? null : TOKENS.get(token);
        CURRENT.set(login);
        return login != null;
    }

    public static void clear() {
        CURRENT.remove();
    }

    /**
     * Ends a token; returns its login record's id, or null for an unknown token.
     */
    public static Long removeToken(String token) {
        Login login = token == null ? null : TOKENS.remove(token);
        return login == null ? null : login.loginRecordId;
    }

    public static Long getUserId() {
        Login login = CURRENT.get();
        return login == null ? null : login.userId;
    }

    /**
     * True when someone is logged in and is not an administrator.
     */
    public static boolean isUser() {
        Login login = CURRENT.get();
        return login != null && !login.admin;
    }

    private static class Login {
        final Long userId;
        final String userName;
        final boolean admin;
        final Long loginRecordId;

        Login(Long userId, String userName, boolean admin, Long loginRecordId) {
            this.userId = userId;
            this.userName = userName;
            this.admin = admin;
            this.loginRecordId = loginRecordId;
        }
    }
}
