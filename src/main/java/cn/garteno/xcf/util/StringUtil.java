/*
 * Counts null, "" and the text "null" in any letter case as empty; strings of only whitespace are
 * not empty.
 */
package cn.garteno.xcf.util;

public class StringUtil {

    /**
     * 判断字符串是否为空或null
     * @return true 已经为null或已经为空  false 不为空
     */
    public static boolean isEmptyOrNull(String value) {
        if (value == null || "".equals(value) || "null".equalsIgnoreCase(value))
            return true;
        else
            return false;
    }
}
