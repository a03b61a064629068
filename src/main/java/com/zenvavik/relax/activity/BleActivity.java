/*
 * Lets the user pick which watch model the BLE layer uses, then opens the Flutter screen. The
 * chosen model is read from the SystemConfig key "ble_mode" before the layout is built. The two
 * model buttons write a new choice back to that key, and MainFlutterActivity reads the key when it
 * is created. The Flutter screen opens from the open button, or when the base permission activity
 * reports that permissions were granted.
 */
package com.zenvavik.relax.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.config.SystemConfig;
import com.common.ui.activity.BlePermissionActivity;
import com.common.uitls.ContextUtil;
import com.zenvavik.relax.R;

import java.util.Objects;

public class BleActivity extends BlePermissionActivity implements View.OnClickListener {
    private TextView tvTitle;
    /**
     * Fallback model used when no "ble_mode" is stored yet; initData replaces it with the saved
     * value.
     */
    private String model = "ch1963";

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_t10) {
            // Choosing the model that is already active does nothing, so the title and the stored
            // config change only on a real switch.
            if (Objects.equals(model, "Txx")) {
                return;
            }
            model = "Txx";
            tvTitle.setText("T10手表");
            SystemConfig.updateConfig("ble_mode", model);
        } else if (v.getId() == R.id.btn_vp) {
            if (Objects.equals(model, "ch1963")) {
                return;
            }
            model = "ch1963";
            tvTitle.setText("长虹手表");
            SystemConfig.updateConfig("ble_mode", model);
        } else if (v.getId() == R.id.btn_open_main) {
            startFlutter();
        }
    }

    @Override
    public void permissionsGranted() {
        startFlutter();
    }

    private void startFlutter(){
        startActivity(new Intent(this, MainFlutterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored model and the activity_ble layout are set before super.onCreate, so the
        // layout already exists when the base class's onCreate runs.
        initData();
        initView();
        super.onCreate(savedInstanceState);

        ContextUtil.addActivity(this);
    }

    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ble);
        findViewById(R.id.btn_t10).setOnClickListener(this);
        findViewById(R.id.btn_open_main).setOnClickListener(this);
        findViewById(R.id.btn_vp).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
    }

    private void initData() {
        model = SystemConfig.getStr("ble_mode", model);
    }

    /**
     * Hands the base class the layout_content container from the activity_ble layout that initView
     * sets.
     */
    @Override
    protected View setContentView() {
        return findViewById(R.id.layout_content);
    }
}
