/*
 * Reads the signed-in member from the private SharedPreferences file "clientPersionInfo", under
 * the key "userId".
 */
package cn.cyrenia.vertify.base;

import android.content.Context;
import android.content.SharedPreferences;

// 登录用户信息, as the sign-in (outside this module) stores it on the device
public class ClientPersionInfo {
    private SharedPreferences preferences;

    public ClientPersionInfo(Context context) {
        preferences = context.getSharedPreferences("clientPersionInfo", Context.MODE_PRIVATE);
    }

    /**
     * The signed-in member's id, "" when nobody has signed in.
     */
    public String getUserId() {
        return preferences.getString("userId", "");
    }
}
