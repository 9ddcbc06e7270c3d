package cn.garteno.xcf.util;

public class StringUtil {

    /**
     * 判断字符串是否为空或null
     * @return true 已经为null或已经为空  false 不为空
     */
    public static boolean isEmptyOrNull(String strCode) {
        // The literal text "null" in any case also counts as empty, e.g. "NULL".
        if (strCode == null || "".equals(strCode) || "null".equalsIgnoreCase(strCode))
            return true;
        else
            return false;
    }
}
