/*
 * Converts between byte arrays and hexadecimal text, two characters per byte.
 */
package app.util2;

public class HexUtil {

    private HexUtil() {

    }

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * 将字节数组转换成大写十六进制表示的字符串
     *
     * @param bytes 字节数组
     */
    public static String toHexString(byte[] bytes) {
        // An empty array gives an empty string.
        if (bytes == null)
            return null;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // 取高四位
            buffer.append(HEX_DIGITS.charAt((bytes[i] >>> 4) & 0x0f));
            // 取低四位
            buffer.append(HEX_DIGITS.charAt(bytes[i] & 0x0f));
        }
        return buffer.toString();
    }

    /**
     * Reads pairs of hex digits, high digit first, in either case via Character.digit. For odd
     * lengths the last character is ignored, because len is length / 2. Example: "223A" gives
     * {0x22, 0x3A}, that is {34, 58}. Null or empty input gives null.
     */
    public static byte[] fromHexString(String from) {
        if (from == null || "".equals(from)) return null;
        int len = from.length() / 2;
        byte[] to = new byte[len];
        // i moves two characters per byte while j moves one.
        for (int i = 0, j = 0; j < len; i++, i++, j++) {
            to[j] = (byte) (Character.digit(from.charAt(i), 16) << 4 |
                    Character.digit(from.charAt(i + 1), 16));
        }
        return to;
    }

    /**
     * Exercises both directions with the same six bytes.
     */
    public static void testHex(String[] args) {
        byte[] fromHexString = fromHexString("223A637F9CA8");
        System.out.println(fromHexString);
        String hexString = toHexString(new byte[]{34, 58, 99, 127, -100, -88});
        System.out.println(hexString);//223A637F9CA8
    }
}
