/*
 * One instance drives one band connection. The scanning, gatt and connected fields are shared
 * between the caller's thread and the scan and GATT callback threads. startScan needs init first,
 * because it reads context. The cycle runs scan, first matching name, connectGatt, service
 * discovery, notifications on, then startRead. A disconnect restarts it by calling startScan from
 * the callback.
 */
package com.brirevo.ble.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brirevo.ble.factory.BleBaseDataBack;
import com.brirevo.ble.factory.IBleFactory;

import java.util.UUID;

/**
 * 低功耗蓝牙连接：扫描名字含 getNameTag() 的手环，连接后打开 getNotifyUUID() 的通知，
 * 通知交给 onDeviceNotify，指令写到 getWriteUUID()。断开后重新扫描。
 */
public abstract class BaseConnectImpl implements IBleFactory {

    /**
     * Writing ENABLE_NOTIFICATION_VALUE to this descriptor turns notifications on at the device.
     * setCharacteristicNotification alone only enables delivery on the phone side.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Context context;
    private BleBaseDataBack dataBack;
    private BluetoothLeScanner scanner;
    /**
     * Set on the scan callback thread, then read by writeBytes and closed by startScan on other
     * threads.
     */
    private volatile BluetoothGatt gatt;
    /**
     * True only from startScan until the first matching result. Checked under the lock so that
     * only one connectGatt happens per scan.
     */
    private volatile boolean scanning;
    /**
     * 通知已打开；之前写的指令丢弃
     */
    private volatile boolean connected;

    @Override
    public void init(Context context, BleBaseDataBack dataBack) {
        this.context = context;
        this.dataBack = dataBack;
    }

    @Override
    public synchronized void startScan() {
        // writeBytes stops sending at once, and the previous gatt is closed before a new scan
        // begins. The disconnect callback reaches here too.
        connected = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // With no adapter or no LE scanner, it logs and returns. Nothing in this class retries.
        if (scanner == null) {
            Log.e(TAG(), "蓝牙不可用");
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            // Unnamed devices and names without the tag are skipped before the lock is taken.
            if (name == null || !name.contains(getNameTag())) {
                return;
            }
            synchronized (BaseConnectImpl.this) {
                // 停止扫描前可能还会收到同一手环的结果
                if (!scanning) {
                    return;
                }
                scanning = false;
                scanner.stopScan(this);
                Log.i(TAG(), "connect " + name);
                // autoConnect is false, so this is a direct attempt. The outcome arrives at
                // gattCallback.
                gatt = device.connectGatt(context, false, gattCallback);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // connected stays false until discovery has set up notifications.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                report(BleBaseDataBack.STATUS_DISCONNECTED);
                // startScan closes this gatt and scans again, so the band is reconnected whenever
                // it reappears.
                startScan();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(getServiceUUID());
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(getNotifyUUID());
            // Without the service or notify characteristic, the link stays open but connected
            // stays false. Writes are then dropped and no status is reported.
            if (notify == null) {
                Log.e(TAG(), "no service " + getServiceUUID());
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                // API 33 takes the value in writeDescriptor. Older releases need it set on the
                // descriptor first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    g.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(descriptor);
                }
            }
            connected = true;
            report(BleBaseDataBack.STATUS_CONNECTED);
            // startRead runs on the GATT callback thread, right after the status is posted to the
            // main thread. So it may start before the status callback runs.
            startRead();
        }

        /**
         * Android 13 起只调这个，不再调旧的
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            onDeviceNotify(characteristic.getService().getUuid(), characteristic.getUuid(), value);
        }

        // Older releases deliver notifications here, with the value read from the characteristic.
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onDeviceNotify(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    };

    /**
     * 状态回调交给主线程，回调里可以直接弹 Toast
     */
    private void report(int status) {
        BleBaseDataBack back = dataBack;
        if (back != null) {
            // If init was never called, dataBack is null and the report is dropped.
            new Handler(Looper.getMainLooper()).post(() -> back.onDeviceStatusChanged(TAG(), status));
        }
    }

    /**
     * 写指令到手环，未连接时丢弃
     */
    @SuppressWarnings("deprecation")
    protected void writeBytes(byte[] bytes) {
        // gatt is read once, so the checks and the write use the same object even if startScan
        // clears the field meanwhile.
        BluetoothGatt g = gatt;
        if (!connected || g == null) {
            return;
        }
        BluetoothGattService service = g.getService(getServiceUUID());
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(getWriteUUID());
        // A missing write characteristic drops the bytes without any log.
        if (characteristic == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeCharacteristic(characteristic, bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        } else {
            characteristic.setValue(bytes);
            g.writeCharacteristic(characteristic);
        }
    }

    protected abstract void onDeviceNotify(UUID serviceUuid, UUID characteristicUuid, byte[] data);

    protected abstract UUID getServiceUUID();

    protected abstract UUID getNotifyUUID();

    protected abstract UUID getWriteUUID();

    protected abstract String TAG();
}
