/*
 * Pulls one keyed value out of a JSON reply and maps it with Gson, turning every parse or mapping
 * failure into null.
 */
package cn.cyrenia.mcd.util.jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonParserDyn {

    /**
     * The value under key as that type; null when the reply is no JSON object (NO_DATA, WEB_ERROR)
     * or has no such key.
     */
    public static <T> T parseItem2Vo(String json, Type type, String key) {
        try {
            // Malformed text or a non-object such as "NO_DATA" throws here; a JSON null under the
            // key is a JsonNull rather than null, and Gson maps it to null.
            JsonElement item = new JsonParser().parse(json).getAsJsonObject().get(key);
            return item == null ? null : new Gson().<T>fromJson(item, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
