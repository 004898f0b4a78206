/*
 * Process-wide mutable statics: a colour string the header parses, the client flag, and area and
 * coordinates that start as "" and 0.0 until something sets them.
 */
package cn.cyrenia.ckj11191750;

import android.app.Application;

public class HQCHApplication extends Application {
    // 个人中心顶部颜色
    public static String PERSIONCENTER_TOP_COLOR = "#E04030";
    // 客户端标识, sent as appId
    public static String CLIENT_FLAG = "ckj11191750";
    // The location service that sets these lies outside this module.
    public static String adCode = "";
    public static double currentLng;
    public static double currentLat;
}
