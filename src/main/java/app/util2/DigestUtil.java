/*
 * Computes MD5 and SHA-1 digests of a string's UTF-8 bytes and returns them as upper-case hex
 * through HexUtil.toHexString.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    private static final String CHARSET = "utf-8";

    /**
     * 获得String的MD5摘要值的十六进制表示字符串
     *
     * @param input 输入要计算出MD5摘要值的原字符串
     * @return 返回MD5摘要值的十六进制表示字符串
     */
    public static String md5(String input) {
        // Returns null if the algorithm or charset is unavailable, because both exceptions are
        // only printed. Each byte becomes two hex characters, so 16 bytes give 32 characters.
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] digest = instance.digest(input.getBytes(CHARSET));
            return HexUtil.toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得String的SHA1摘要值的十六进制表示字符串
     *
     * @param input 输入要计算出SHA1摘要值的原字符串
     * @return 返回SHA1摘要值的十六进制表示字符串
     */
    public static String sha1(String input) {
        // Same flow as md5; the 20-byte SHA1 digest gives 40 hex characters.
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA1");
            byte[] digest = instance.digest(input.getBytes(CHARSET));
            return HexUtil.toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // MD5摘要长度为128 bit, SHA1为160 bit

    public static void benchmark(String[] args) {
        // Times each call with currentTimeMillis and prints the hash with the elapsed
        // milliseconds.
        long start = System.currentTimeMillis();
        String md5 = md5("");
        long end = System.currentTimeMillis();
        System.out.println(md5 + "----------用时：" + (end - start));

        start = System.currentTimeMillis();
        String sha1 = sha1("androiddkdlsalsl17272828277181818188100000000faoal..,='][]%%%%%^^^&&&&****@@##$$$$");
        end = System.currentTimeMillis();
        System.out.println(sha1 + "----------用时：" + (end - start));
    }

}
