/*
 * Entry screen that requires a stored tenant id before it opens BleActivity. checkTenantId is
 * reached from a tap on the content layout, from the permission callback, and from message 1
 * posted through the Handler kept on AppConfig. A stored id without "try", or a debug build, lets
 * the user straight in. Otherwise the authorization-code dialog offers three choices: enter a
 * code, start a trial, or leave.
 */
package com.zenvavik.relax.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.common.config.AppConfig;
import com.common.config.SystemConfig;
import com.common.entity.AppInfo;
import com.common.ui.Dialog;
import com.common.ui.InputSnDialog;
import com.common.ui.activity.FileUrlPermissionActivity;
import com.common.uitls.ContextUtil;
import com.common.uitls.LocalUtil;
import com.inuker.bluetooth.library.utils.StringUtils;
import com.zenvavik.relax.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, FileUrlPermissionActivity {
    private InputSnDialog dialog;
    /**
     * Message 1 carries a code in obj; it is copied into the dialog's input and the check runs
     * again.
     */
    private final Handler handler = new Handler(message -> {
        if (message.what == 1) {
            dialog.setInput(message.obj.toString());
            checkTenantId();
        }
        return false;
    });

    @Override
    public void onPermissionGrant() {
        checkTenantId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to onActivityResultBack from
        // FileUrlPermissionActivity.
        onActivityResultBack(requestCode, resultCode, data);
    }

    /**
     * 检查授权
     */
    private void checkTenantId() {
        // 检查是否授权
        Object tenant_id = SystemConfig.getSystemTenantId();
        // A missing id, or one containing "try" (the prefix written when a trial starts), counts
        // as unauthorized. For example, "try42" leads to the dialog branch, while "abc" is copied
        // into AppConfig and BleActivity opens.
        if (tenant_id == null || tenant_id.toString().contains("try")) {
            // 内测版
            if (AppConfig.getInstance().isDebug()) {
                // 直接进不用判断授权
                SystemConfig.updateConfig("tenant_id", "debug" + AppConfig.getInstance().getTenantId());
                // The "debug" prefix just written holds no "try", so later checks take the else
                // branch unless the tenant id itself contains "try".
                startBleActivity();
                return;
            }
            // 正式版要判断授权
            AppInfo appInfo = AppConfig.getInstance().getAppInfo();
            // 设置界面
            if (dialog == null) {
                // The dialog is built only on the first unauthorized check and then reused; later
                // checks just show it again.
                dialog = new InputSnDialog(this, "请输入授权码", new Dialog.CallBack() {
                    @Override
                    public void onConfirm(String content) {
                        // A blank entry re-runs the check, which shows the same dialog again
                        // instead of trying to decode.
                        if (StringUtils.isBlank(content)) {
                            checkTenantId();
                            return;
                        }
                        decodeInput(content);
                    }

                    @Override
                    public void onTry() {
                        // 开始试用，设置试用方式
                        Toast.makeText(MainActivity.this, "开始试用，将在3分钟后退", Toast.LENGTH_LONG).show();
                        // 添加试用标识，timeout
                        AppConfig.getInstance().setTryApp(true);
                        // Storing "try" plus the tenant id keeps later checks on the unauthorized
                        // branch. The trial flag set just above is what MainFlutterActivity reads
                        // to start its countdown.
                        SystemConfig.updateConfig("tenant_id", "try" + AppConfig.getInstance().getTenantId());
                        startBleActivity();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling closes this entry screen without opening BleActivity.
                        finish();
                    }
                }, "您也可以在同一网络下的电脑上输入以下地址进行操作：\r\n" + appInfo.getSnUrl());
            }
            dialog.show();
        } else {
            // The stored id is copied into AppConfig so the rest of the app sees the authorized
            // tenant.
            AppConfig.getInstance().setTenantId(tenant_id.toString());
            startBleActivity();
        }
    }

    private void decodeInput(String sn) {
        try {
            // LocalUtil.decodeInput reports a bad code by throwing. The exception message is
            // toasted and the dialog reopens for another try, so BleActivity opens only when
            // nothing is thrown.
            LocalUtil.decodeInput(sn, false);
            Toast.makeText(this, "授权成功", Toast.LENGTH_LONG).show();
            startBleActivity();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whenCreate();
        ContextUtil.addActivity(this);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.tv_version)).setText(AppConfig.getInstance().getAppInfo().getVersionName());
        // 设置事件
        findViewById(R.id.content_layout).setOnClickListener(this);
        // 屏幕常亮

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The Handler is exposed so other code can push a code into the dialog via message 1.
        // MainFlutterActivity later replaces it with its own Handler.
        AppConfig.getInstance().setHandler(handler);
        AppConfig.getInstance().setMainActivity(this.getClass());
    }

    @Override
    public void onClick(View v) {
        checkTenantId();
    }

    void startBleActivity() {
        startActivity(new Intent(this, BleActivity.class));
    }

    @Override
    public Activity getActivity() {
        return MainActivity.this;
    }
}
