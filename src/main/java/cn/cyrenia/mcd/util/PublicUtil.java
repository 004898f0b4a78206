/*
 * Serializes request maps with Gson and converts dp to pixels by the system display density.
 */
package cn.cyrenia.mcd.util;

import android.content.res.Resources;

import com.google.gson.Gson;

import java.util.Map;

public class PublicUtil {

    public static String map2Json(Map<String, Object> map) {
        return new Gson().toJson(map);
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 rounds to nearest: at density 1.5, 13 dp is 19.5 + 0.5 = 20 px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
