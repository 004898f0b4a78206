/*
 * Names the info-release service and tells whether a reply string reports success.
 */
package cn.cyrenia.ckj11191750;

import org.json.JSONObject;

public class YYGYContants {
    // 信息发布服务名
    public static final String INFO_RELEASE_BASE = "InfoReleaseService";

    /**
     * True only for a reply that is JSON whose status is "1" (success).
     */
    public static boolean checkResult(String result) {
        try {
            // {"status":"1"} gives true, while "NO_DATA", "WEB_ERROR", null or a reply without
            // status all end in false.
            return "1".equals(new JSONObject(result).optString("status"));
        } catch (Exception e) {
            return false;
        }
    }
}
