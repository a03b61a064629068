/*
 * Hosts the Flutter UI and connects it to native services. On creation it registers two method
 * channels that Dart can call: one for app info as JSON and one for the home page name. It also
 * starts the BLE factory for the model stored under "ble_mode" on a one-shot background thread and
 * asks UpdateAppUtil to check for a new version. Its Handler is installed on AppConfig, so update
 * progress, failures and toasts arrive as messages. In trial mode, a once-per-second countdown
 * quits the app when the try_sec budget runs out.
 */
package com.zenvavik.relax.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.config.AppConfig;
import com.common.config.SystemConfig;
import com.common.thread.MyThreadFactory;
import com.common.ui.DialogCallBack;
import com.common.ui.UpdateAppDialog;
import com.common.uitls.ContextUtil;
import com.common.uitls.JsonUtil;
import com.brirevo.ble.factory.BleBaseDataBack;
import com.brirevo.ble.factory.IBleFactory;
import com.update.entity.Version;
import com.update.utils.UpdateAppUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MainFlutterActivity extends FlutterActivity {

    private String homePage = "relax";
    /**
     * model and bleFactory are field initializers, so they read the stored mode when the activity
     * is constructed, before onCreate. A mode change made in BleActivity therefore takes effect
     * the next time this activity is created.
     */
    private final String model=SystemConfig.getStr("ble_mode", "ch1963");
    private final IBleFactory bleFactory = IBleFactory.getInstance(model);
    ExecutorService service;
    /**
     * Trial length in seconds, default 180; showTimeOut lowers it by one on each tick.
     */
    private int times =SystemConfig.getInt("try_sec", 180);
    private static final String CHANNEL = "com.brirevo.app/home_changeChannel";

    private UpdateAppDialog updateAppDialog;

    /**
     * Message codes: 2 builds and shows the update dialog, 3 sets download progress from arg1, 153
     * shows an update failure text, and 256 toasts obj. Codes 3 and 153 use updateAppDialog, so
     * they rely on a 2 having arrived first.
     */
    private final Handler handler = new Handler(message -> {
        if (message.what == 2) {
            showUpdateDialog();
        } else if (message.what == 3) {
            updateAppDialog.setProgress(message.arg1);
        } else if (message.what == 153) {
            updateAppDialog.setUpdateFail(message.obj.toString());
        } else if (message.what == 256) {
            Toast.makeText(this, message.obj.toString(), Toast.LENGTH_SHORT).show();
        }
        return false;
    });

    private void startBleThread() {
        ThreadFactory threadFactory = new MyThreadFactory(model);
        // 仅用于初始化
        service = Executors.newSingleThreadScheduledExecutor(threadFactory);
        // startBle runs on the single thread of this executor, off the UI thread; the thread ends
        // after it.
        service.submit(this::startBle);
        // shutdown does not interrupt the startBle task already submitted; it only refuses new
        // tasks.
        service.shutdown();
    }

    private void showUpdateDialog() {
        Version version = UpdateAppUtil.getInstance().getVersion();
        // With no version from UpdateAppUtil, no dialog is created.
        if (version == null) {
            return;
        }
        String info = version.getVersionName() + "\n" + version.getDescription();
        updateAppDialog = new UpdateAppDialog(this, "发现新版本",
                new DialogCallBack() {
                    @Override
                    public void onConfirm(String content) {
                        // 执行下载或安装apk
                        UpdateAppUtil.getInstance().updateApp();
                    }
                }, info);
        updateAppDialog.show();
    }

    private void startBle() {
        // A null factory for the stored model skips BLE setup entirely.
        if (bleFactory != null) {
            // 设置回调
            bleFactory.init(this, new BleBaseDataBack() {
                @Override
                public void onDeviceStatusChanged(String tag, int status) {
                    if (status == BleBaseDataBack.STATUS_CONNECTED) {
                        Toast.makeText(MainFlutterActivity.this, "蓝牙已连接", Toast.LENGTH_LONG).show();
                    } else if (status == BleBaseDataBack.STATUS_DISCONNECTED) {
                        Toast.makeText(MainFlutterActivity.this, "蓝牙已断开", Toast.LENGTH_LONG).show();
                    }
                }
            });
            bleFactory.startScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge needs the Flutter engine, which FlutterActivity sets up in super.onCreate, so
        // it must be registered after that call.
        initFlutterBridge();

        ContextUtil.addActivity(this);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startBleThread();
        UpdateAppUtil.getInstance().checkAppVersion(handler);
        AppConfig.getInstance().setHandler(handler);

        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), CHANNEL)
                .setMethodCallHandler(
                        new MethodChannel.MethodCallHandler() {
                            @Override
                            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                                // Answers "getHomePage" with homePage ("relax"). Any other method
                                // gets notImplemented, which the Dart side receives as a
                                // MissingPluginException.
                                if (call.method.equals("getHomePage")) {
                                    result.success(homePage);
                                } else {
                                    result.notImplemented();
                                }
                            }
                        });
        // The trial countdown runs on its own executor, and each tick posts to the UI thread. With
        // a delay and period of 1 second, the first toast appears after one second.
        if (AppConfig.getInstance().isTryApp()) {
            Executors.newSingleThreadScheduledExecutor()
                    .scheduleAtFixedRate(this::showTimeOut, 1, 1, TimeUnit.SECONDS);
        }
    }

    private void initFlutterBridge() {
        new MethodChannel(Objects.requireNonNull(getFlutterEngine())
                .getDartExecutor().getBinaryMessenger(),
                "com.pigccc.androidBridge").setMethodCallHandler((call, result) -> {
            // Only getAppInfo is handled, with AppInfo serialized to JSON; other method names get
            // no reply.
            if (call.method.equals("getAppInfo")) {
                result.success(JsonUtil.toJsonString(AppConfig.getInstance().getAppInfo()));
            }
        });
    }

    private void showTimeOut() {
        runOnUiThread(() -> {
            Toast.makeText(MainFlutterActivity.this, String.format(Locale.ENGLISH,
                    "正在试用，将在%d秒后退", times), Toast.LENGTH_SHORT).show();
            // The decrement comes after the toast. With 180 seconds, the toasts count from 180
            // down to 1, and the app exits on the tick that shows 1, about 180 seconds after
            // start.
            times--;
            if (times <= 0) {
                // quitAll runs before System.exit ends the process with code 0.
                ContextUtil.quitAll();
                System.exit(0);
            }
        });
    }
}
