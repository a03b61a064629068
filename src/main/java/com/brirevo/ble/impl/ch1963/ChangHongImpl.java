/*
 * Drives a BLE wristband. startRead asks for the device version, syncs its clock, then polls
 * activity, heart-rate and blood-pressure records on one scheduled thread. A per-second countdown
 * prompts the user to wear the band when activity packets stop arriving. Incoming notifications
 * are routed by their first byte: version packets go to ResolveUtil, activity packets feed the
 * heart and temperature cache, and other known record types become IBaseUpdateService lists. Those
 * lists write themselves to the cache and advance lastTime, which is sent with later record
 * requests.
 */
package com.brirevo.ble.impl.ch1963;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.config.AppConfig;
import com.common.consts.VitalEnum;
import com.common.thread.MyThreadFactory;
import com.common.uitls.JsonUtil;
import com.common.utils.ArrayUtils;
import com.brirevo.ble.cache.VitalCacheUtil;
import com.brirevo.ble.factory.IBleFactory;
import com.brirevo.ble.impl.BaseConnectImpl;
import com.brirevo.ble.impl.ch1963.entity.AutoMode;
import com.brirevo.ble.impl.ch1963.entity.base.IBaseUpdateService;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class ChangHongImpl extends BaseConnectImpl implements IBleFactory {
    private static final UUID NOTIY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The service, write and notify UUIDs below reach BaseConnectImpl through getServiceUUID,
     * getWriteUUID and getNotifyUUID.
     */
    private static final UUID SERVICE_DATA = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA_Characteristic = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIY_Characteristic = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    private static ChangHongImpl instance;
    /**
     * Holds the date of the newest parsed record as chosen by setLastTime, and is passed to
     * getSendByte with every command; it starts empty until a record list is parsed.
     */
    private String lastTime = "";
    private static final String TAG = "ChangHongImpl";
    /**
     * checkDevice runs once a second, so 60 ticks without an activity packet is about one minute
     * before the wear prompt.
     */
    private static final int STOP_HEART_CONT = 60;
    private int stopHeartCont = STOP_HEART_CONT;

    private ChangHongImpl() {
    }

    /**
     * The executor has a single worker thread, so the scheduled commands and checkDevice never run
     * at the same time as each other.
     */
    ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new MyThreadFactory(TAG));

    /**
     * Creation happens under the class lock, so concurrent callers all receive the same instance.
     */
    public static ChangHongImpl getInstance() {
        synchronized (ChangHongImpl.class) {
            if (instance == null) {
                instance = new ChangHongImpl();
            }
            return instance;
        }
    }

    /**
     * The offsets stagger the first runs: version now, time at 300 ms, activity at 2 s, wear check
     * at 5 s, heart at 1 min and pressure at 2 min.
     */
    @Override
    public void startRead() {
        //获取设备版本
        sendTest(IBaseUpdateService.VERSION);
        //同步时间
        service.schedule(this::writeDeviceTime, 300, TimeUnit.MILLISECONDS);
        //check 佩戴
        service.scheduleAtFixedRate(this::checkDevice, 5, 1, TimeUnit.SECONDS);
        //每30s发送一次活动数据
        service.scheduleAtFixedRate(() -> sendTest(IBaseUpdateService.ACTIVITY), 2, 30, TimeUnit.SECONDS);
        //手环需要开启心率
        service.scheduleAtFixedRate(() -> sendTest(IBaseUpdateService.HEART_RECORD), 1, 3, TimeUnit.MINUTES);
        //血压
        service.scheduleAtFixedRate(() -> sendTest(IBaseUpdateService.PRESSURE_RECORD), 2, 3, TimeUnit.MINUTES);
    }

    private void checkDevice() {
        // Counts down once per call. For example, after 60 calls with no reset from
        // updateHeartAndTemp it reaches 0, posts the toast and restarts at 60. The prompt
        // therefore repeats every minute while no activity data arrives.
        if (--stopHeartCont <= 0) {
            showToast("请佩戴好设备");
            stopHeartCont = STOP_HEART_CONT;

        }
    }


    private void setAutoHeartRate() {
        writeBytes(BleSDK.setAutomatic(true, 1, AutoMode.AutoHeartRate));
    }

    private void disableAncs() {
        writeBytes(BleSDK.disableAncs());
    }

    /**
     * 发送指令到手环
     */
    private void sendTest(byte b) {
        // A null from getSendByte means no frame is built for this code, and nothing is written.
        byte[] sendByte = IBaseUpdateService.getSendByte(b, lastTime);
        if (sendByte != null) {
            writeBytes(sendByte);
        }
    }

    /**
     * 校验手环时间
     */
    private void writeDeviceTime() {
        writeBytes(BleSDK.setDeviceTime());
    }


    @Override
    protected void onDeviceNotify(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        // The first byte of each notification is the command code that selects the parser.
        if (data[0] == IBaseUpdateService.VERSION) {
            ResolveUtil.getDeviceVersion(data);
        } else if (data[0] == IBaseUpdateService.ACTIVITY) {
            updateHeartAndTemp(data);
        } else {
            // Codes with no registered class are dropped without any log entry.
            Class<? extends IBaseUpdateService> aClass = IBaseUpdateService.getClass(data[0]);
            if (aClass != null) {
                List<? extends IBaseUpdateService> list = ResolveUtil.getList(data, aClass);
                Log.e(TAG, JsonUtil.toJsonString(list));
                // lastTime is moved forward from the same parsed list before each entry writes to
                // the cache.
                setLastTime(list);
                for (IBaseUpdateService updateService : list) {
                    updateService.updateToCache();
                }
            }
        }
    }

    /**
     * 更新心率体温
     */
    private void updateHeartAndTemp(byte[] data) {
        // The wear countdown is reset before the temperature check, so even a rejected reading
        // counts as the band being worn.
        stopHeartCont = STOP_HEART_CONT;
        // Bytes 21 to 23 hold heart rate and then temperature; the heart byte and low temperature
        // byte are masked to 0-255.
        int heart = data[20 + 1] & 0xFF;
        int t1 = data[20 + 2] & 0xFF;
        // low byte first, high byte second
        float temp = ((data[20 + 3] << 8) | t1) / 10f;
        // Readings above 39 skip both cache updates, so the heart rate from the same packet is
        // discarded too.
        if (temp > 39) return;
        VitalCacheUtil.updateCache(VitalEnum.HEART.getType(), heart, "ch1963");
        //持续采集体温
        VitalCacheUtil.updateCache(VitalEnum.TEMP.getType(), temp, "ch1963");
        Log.e("TAG", String.format("getActivityData: heart:%d,temp:%s", heart, temp));
    }

    /**
     * 设置最后一条数据收到的时间
     */
    private <T extends IBaseUpdateService> void setLastTime(List<T> list) {
        // Sorts the list with sortedByKey on getDate and keeps the date of the last element; an
        // empty list leaves lastTime unchanged.
        List<T> tList = list.stream().sorted(ArrayUtils.sortedByKey(IBaseUpdateService::getDate)).collect(Collectors.toList());
        if (tList.size() > 0) {
            lastTime = tList.get(tList.size() - 1).getDate();
        }
    }

    @Override
    protected UUID getServiceUUID() {
        return SERVICE_DATA;
    }

    @Override
    protected UUID getNotifyUUID() {
        return NOTIY_Characteristic;
    }

    @Override
    protected UUID getWriteUUID() {
        return DATA_Characteristic;
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    public String getModel() {

        return "ch1963";
    }

    @Override
    public String getNameTag() {

        return "1963YH";
    }

    /**
     * toast消息
     */
    protected void showToast(String text) {
        // Without an app Handler the text is dropped; otherwise a message with code 256 carries
        // the text to that Handler.
        Handler handler = AppConfig.getInstance().getHandler();
        if (handler != null) {
            Message message = new Message();
            message.what = 256;
            message.obj = text;
            handler.sendMessage(message);
        }
    }
}
