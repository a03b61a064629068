/*
 * Holds process-wide settings in one eager singleton that the app fills through setters at
 * start-up. getAppInfo combines them with package information and the server port from
 * SystemConfig into an AppInfo, and runInUiThread posts work to the main thread. The context must
 * be set before getAppInfo or ResourceUtil.scanResource runs.
 */
package com.common.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.common.entity.AppInfo;
import com.zenvavik.relax.BuildConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用的全局配置（单例）：上下文、调试标识、应用名、签名、租户、试用标识、当前界面的 Handler。
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * The volatile fields let a value set on one thread be seen by server threads without locking.
     */
    private volatile Context context;
    private boolean debug;
    private String appName;
    private String signature;
    /**
     * 默认的基础租户
     */
    private volatile String tenantId = "000000";
    private volatile boolean tryApp;
    private volatile Handler handler;
    private Class<?> mainActivity;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 版本取自安装包信息，取不到时用 BuildConfig；snUrl 是电脑端提交授权码的地址。
     */
    public AppInfo getAppInfo() {
        AppInfo info = new AppInfo();
        info.setAppName(appName);
        info.setTenantId(tenantId);
        // The BuildConfig values are the default; package info replaces both the version name and
        // the version code when it has a versionName.
        info.setVersionName(BuildConfig.VERSION_NAME);
        info.setVersionCode(BuildConfig.VERSION_CODE);
        try {
            // An unset context throws here and is caught, so the BuildConfig version stays.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi.versionName != null) {
                info.setVersionName(pi.versionName);
                info.setVersionCode(pi.versionCode);
            }
        } catch (Exception ignored) {
            // 没有包信息时保留 BuildConfig 的版本
        }
        // The URL ends with sn= so the caller can append the code; the port is server_port from
        // SystemConfig, or 8080 when unset.
        info.setSnUrl("http://" + getLocalIp() + ":" + SystemConfig.getInt("server_port", 8080) + "/system/local/sn?sn=");
        return info;
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为 127.0.0.1
     */
    private static String getLocalIp() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, and IPv6
            // addresses are skipped, so the first non-loopback IPv4 address found is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // 取不到网卡时用回环地址
        }
        return "127.0.0.1";
    }

    public void runInUiThread(Runnable runnable) {
        // Makes a new main-looper Handler on each call, so the runnable always runs later on the
        // main thread, even when called from it, and the stored handler is not used.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isTryApp() {
        return tryApp;
    }

    public void setTryApp(boolean tryApp) {
        this.tryApp = tryApp;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Class<?> getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Class<?> mainActivity) {
        this.mainActivity = mainActivity;
    }
}
