/*
 * Blank test: null, "" and "  " all count as null.
 */
package cn.cyrenia.mcd.util.more;

public class StringUtil {

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
