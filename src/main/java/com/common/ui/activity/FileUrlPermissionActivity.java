/*
 * Default methods for an activity that needs a media folder. whenCreate reads resource_uri from
 * SystemConfig and either opens the folder picker or reports success. onActivityResultBack takes
 * the picker's result, and the activity must forward its results to it. The picker reopens after
 * every cancel, so the flow ends only once a folder is saved.
 */
package com.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.config.SystemConfig;

/**
 * 媒体文件夹授权：没有保存过文件夹（"resource_uri"）时打开系统的文件夹选择，选中后保存并调用 onPermissionGrant()。
 * 实现的界面在 onCreate 里调 whenCreate()，在 onActivityResult 里调 onActivityResultBack()。
 */
public interface FileUrlPermissionActivity {
    /**
     * Differs from BlePermissionActivity's 1001, so each result handler can ignore the other's
     * results.
     */
    int REQUEST_CODE_RESOURCE_URI = 2001;
    String RESOURCE_URI = "resource_uri";

    Activity getActivity();

    /**
     * 已有媒体文件夹
     */
    void onPermissionGrant();

    default void whenCreate() {
        // TextUtils.isEmpty treats both a missing setting and an empty stored value as no folder.
        if (TextUtils.isEmpty(SystemConfig.getStr(RESOURCE_URI, null))) {
            openDocumentTree(getActivity());
        } else {
            onPermissionGrant();
        }
    }

    /**
     * 保存选中的文件夹；没有选时再次打开选择
     */
    default void onActivityResultBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_RESOURCE_URI) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // A cancelled picker gives a result other than RESULT_OK and usually null data; both cases
        // reopen the picker.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            openDocumentTree(getActivity());
            return;
        }
        if ("content".equals(uri.getScheme())) {
            try {
                // A persisted grant keeps the saved URI readable after restarts; the picker intent
                // asks for one with FLAG_GRANT_PERSISTABLE_URI_PERMISSION.
                getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException ignored) {
                // 选择器没有给可保留的权限时，只用这次的授权
            }
        }
        SystemConfig.updateConfig(RESOURCE_URI, uri.toString());
        onPermissionGrant();
    }

    static void openDocumentTree(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_RESOURCE_URI);
    }
}
