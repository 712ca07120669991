/*
 * Holds one cross-promotion entry. The constructor reads every field from a JSONObject once, and
 * the getters only return them, since there are no setters.
 */
package com.ixbevan.adsdk.cross;

import org.json.JSONObject;

/**
 * One cross-promotion ad as listed in cross_ad.json. Fields are named as the JSON keys; a missing
 * key gives an empty string, or 0 for appId.
 */
public class CrossAd {

    private int appId;
    private String pkgName;
    private String appName;
    private String title;
    private String desc;
    private String button;
    private String banner;
    private String icon;
    private String v_video;
    private String v_img;
    private String n_img;

    public CrossAd(JSONObject json) {
        // optInt also takes a number written as a string, so "12" gives 12. A value that is not a
        // number gives 0.
        appId = json.optInt("appId", 0);
        pkgName = getString(json, "pkgName");
        appName = getString(json, "appName");
        title = getString(json, "title");
        desc = getString(json, "desc");
        button = getString(json, "button");
        banner = getString(json, "banner");
        icon = getString(json, "icon");
        v_video = getString(json, "v_video");
        v_img = getString(json, "v_img");
        n_img = getString(json, "n_img");
    }

    // optString alone would turn a JSON null into the text "null".
    private static String getString(JSONObject json, String key) {
        // isNull is true for a missing key as well as for an explicit null, so both give "". Other
        // values come back as text, so the number 5 gives "5".
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public int getAppId() {
        return appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton() {
        return button;
    }

    public String getBanner() {
        return banner;
    }

    public String getIcon() {
        return icon;
    }

    public String getV_video() {
        return v_video;
    }

    public String getV_img() {
        return v_img;
    }

    public String getN_img() {
        return n_img;
    }
}
