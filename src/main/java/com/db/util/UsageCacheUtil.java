package com.db.util;

import com.db.modules.relax.entity.Usage;

/**
 * The usage in progress; the watch's vital signs are stored with its id.
 */
public class UsageCacheUtil {

    private static final UsageCacheUtil INSTANCE = new UsageCacheUtil();

    private volatile Usage usage;

    public static UsageCacheUtil getInstance() {
        return INSTANCE;
    }

    public void updateUsage(Usage usage) {
        this.usage = usage;
    }

    public Usage getUsage() {
        return usage;
    }
}
