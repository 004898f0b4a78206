/*
 * Turns colour strings such as "#E04030" into colour ints for views; a malformed string makes
 * parseColor throw IllegalArgumentException.
 */
package cn.cyrenia.mcd.util;

import android.graphics.Color;
import android.view.View;

public class FunctionPublic {

    public static int convertColor(String color) {
        return Color.parseColor(color);
    }

    public static void setBackgroundColor(String color, View view) {
        view.setBackgroundColor(convertColor(color));
    }
}
