/*
 * Mutable holder for the application name, version, tenant and snUrl, filled through setters and
 * printed whole by toString. The string fields start as null and versionCode starts at 0 until
 * set.
 */
package com.common.entity;

/**
 * 应用信息：名称、版本、租户和电脑端输入授权码的地址。
 */
public class AppInfo {
    private String appName;
    private String versionName;
    private int versionCode;
    private String tenantId;
    private String snUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getSnUrl() {
        return snUrl;
    }

    public void setSnUrl(String snUrl) {
        this.snUrl = snUrl;
    }

    @Override
    public String toString() {
        // Unset string fields print as 'null' inside the quotes, for example tenantId='null', and
        // versionCode prints without quotes.
        return "AppInfo{appName='" + appName + "', versionName='" + versionName + "', versionCode=" + versionCode
                + ", tenantId='" + tenantId + "', snUrl='" + snUrl + "'}";
    }
}
