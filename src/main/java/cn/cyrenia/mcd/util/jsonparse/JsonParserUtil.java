/*
 * Maps a whole JSON reply to the given class; malformed input throws rather than returning null.
 */
package cn.cyrenia.mcd.util.jsonparse;

import com.google.gson.Gson;

public class JsonParserUtil {

    public static Object parseJson2Vo(String json, Class<?> cls) {
        return new Gson().fromJson(json, cls);
    }
}
