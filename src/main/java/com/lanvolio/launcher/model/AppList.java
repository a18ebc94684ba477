/*
 * Holds one app entry's name, link, image, banner and package as strings, each null until set.
 * AppListJSONParser builds lists of these for Common, and the adapters and click handlers read
 * them; getAppUrl is what the apps grid opens on a tap.
 */
package com.lanvolio.launcher.model;

/**
 * One entry of an app list as the server sends it.
 */
public class AppList {
    private String appName;
    private String appUrl;
    private String appImage;
    private String banner;
    private String packagename;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
