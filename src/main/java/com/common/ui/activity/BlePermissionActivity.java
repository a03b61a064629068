/*
 * Sets the subclass's content view, checks the Bluetooth permissions needed on the running Android
 * version and requests only the missing ones. permissionsGranted runs either at once in onCreate
 * or later from onRequestPermissionsResult. After a denial only a toast is shown, and nothing here
 * asks again until the activity is created anew.
 */
package com.common.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenvavik.relax.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要蓝牙权限的界面：创建时申请本系统版本要的蓝牙权限（Android 12 起扫描和连接，之前是精确定位），
 * 全部允许后调用 permissionsGranted()，有被拒绝的就提示 check_permission。
 */
public abstract class BlePermissionActivity extends AppCompatActivity {
    /**
     * Used to recognise this class's own permission result among other requests.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * 界面的内容视图，为 null 或已在界面中（子类自己设置了布局）时不再设置
     */
    protected abstract View setContentView();

    /**
     * 蓝牙权限都已允许
     */
    public abstract void permissionsGranted();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the subclass's no-argument overload, not AppCompatActivity's setContentView(View)
        // used on the next line.
        View view = setContentView();
        // A view that has a parent is already attached, and adding it again would throw
        // IllegalStateException.
        if (view != null && view.getParent() == null) {
            setContentView(view);
        }
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> missing = new ArrayList<>();
        // Collects only the permissions that are not yet granted; when all are granted, no dialog
        // is shown.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Every result must be granted; for example, GRANTED followed by DENIED leaves granted
            // false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionsGranted();
        } else {
            Toast.makeText(this, R.string.check_permission, Toast.LENGTH_LONG).show();
        }
    }
}
