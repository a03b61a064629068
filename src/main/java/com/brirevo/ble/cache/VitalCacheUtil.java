/*
 * Keeps the latest readings of each vital-sign type in memory as time-text/value pairs, and writes
 * every reading to the database through IVitalSignService. updateCache is the only writer. It
 * appends under the CACHE lock, then builds and inserts a VitalSign after the lock is released.
 * getCacheMapList reads under the same lock and hands out copies, so callers never hold lists that
 * live in CACHE.
 */
package com.brirevo.ble.cache;

import com.common.base.LV;
import com.common.component.ServiceUtil;
import com.common.consts.VitalEnum;
import com.common.utils.Func;
import com.db.modules.body.entity.VitalSign;
import com.db.modules.body.service.IVitalSignService;
import com.db.modules.body.ui.VitalSignUI;
import com.db.modules.relax.entity.Usage;
import com.db.util.UsageCacheUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 手环体征的缓存：每种体征保留最近 MAX_SIZE 个数值，每个数值同时存入数据库。
 */
public class VitalCacheUtil {

    /**
     * Once a list holds 200 readings, the 201st pushes out the oldest, so no list grows past 200.
     */
    private static final int MAX_SIZE = 200;

    /**
     * 按 type 排序
     */
    private static final Map<Integer, LinkedList<LV<String, Number>>> CACHE = new TreeMap<>();

    public static void updateCache(int type, Number value, String model) {
        updateCache(type, value, model, new Date());
    }

    public static void updateCache(int type, Number value, String model, Date time) {
        synchronized (CACHE) {
            LinkedList<LV<String, Number>> list = CACHE.computeIfAbsent(type, k -> new LinkedList<>());
            list.add(new LV<>(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(time), value));
            if (list.size() > MAX_SIZE) {
                list.removeFirst();
            }
        }
        // The database insert runs outside the lock, so a slow write never blocks getCacheMapList.
        // If the insert fails, the reading has already been cached.
        VitalSign vitalSign = new VitalSign();
        vitalSign.setType(type);
        // 经文字转换，36.7f 存为 36.7
        vitalSign.setValue(Double.valueOf(value.toString()));
        vitalSign.setModel(model);
        vitalSign.setUsageId(Func.safeGet(UsageCacheUtil.getInstance().getUsage(), Usage::getId));
        vitalSign.setRecordTime(time);
        ServiceUtil.getService(IVitalSignService.class).insert(vitalSign);
    }

    /**
     * 每种有数值的体征一项，各带最后 num 个数值；num 为 null 时 50 个
     */
    public static List<VitalSignUI> getCacheMapList(Integer num) {
        // A null num gives 50 and a negative num gives 0. For example, num 10 on a list of 200
        // copies items 190–199, and num 0 copies none.
        int n = num == null ? 50 : Math.max(num, 0);
        List<VitalSignUI> result = new ArrayList<>();
        synchronized (CACHE) {
            for (Map.Entry<Integer, LinkedList<LV<String, Number>>> entry : CACHE.entrySet()) {
                List<LV<String, Number>> list = entry.getValue();
                VitalSignUI ui = new VitalSignUI();
                ui.setType(entry.getKey());
                VitalEnum vitalEnum = VitalEnum.byType(entry.getKey());
                ui.setName(vitalEnum == null ? null : vitalEnum.getName());
                // subList is only a view of the cached list, so it is copied here before the lock
                // is released and updateCache can change the list again.
                ui.setValues(new ArrayList<>(list.subList(Math.max(0, list.size() - n), list.size())));
                result.add(ui);
            }
        }
        return result;
    }
}
