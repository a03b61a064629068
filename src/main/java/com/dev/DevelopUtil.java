package com.dev;

import android.content.Context;
import android.util.Log;

import com.common.component.ServiceUtil;
import com.common.config.AppConfig;
import com.common.config.SystemConfig;
import com.db.DBManager;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/**
 * Start-up of the current Application: its services, its database and the web server on all
 * interfaces. A later call (a new Application) first stops the server of the earlier one.
 */
public class DevelopUtil {

    private static final String TAG = "DevelopUtil";
    private static final long WAIT_MILLIS = 10000;

    private static Server server;

    public static synchronized void initDevelop() {
        Context context = AppConfig.getInstance().getContext();
        ServiceUtil.clear();
        DBManager.open(context);
        stopServer();
        int port = SystemConfig.getInt("server_port", 8080);
        waitPortFree(port);
        // The listener is called on the main thread, which is waiting here, so startup is awaited
        // through isRunning.
        server = AndServer.webServer(context)
                .port(port)
                .timeout(10, TimeUnit.SECONDS)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        Log.i(TAG, "web server started on port " + port);
                    }

                    @Override
                    public void onStopped() {
                        Log.i(TAG, "web server stopped");
                    }

                    @Override
                    public void onException(Exception e) {
                        Log.e(TAG, "web server failed", e);
                    }
                })
                .build();
        server.startup();
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!server.isRunning() && System.currentTimeMillis() < end) {
            sleep();
        }
    }

    private static void stopServer() {
        if (server == null) {
            return;
        }
        server.shutdown();
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (server.isRunning() && System.currentTimeMillis() < end) {
            sleep();
        }
        server = null;
    }

    private static void waitPortFree(int port) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            try (ServerSocket socket = new ServerSocket()) {
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(port));
                return;
            } catch (IOException e) {
                sleep();
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
