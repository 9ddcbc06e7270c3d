/*
 * Encrypts and decrypts UTF-8 text with single DES in ECB mode with PKCS5 padding, exchanging
 * ciphertext as Base64 text. Both directions turn the key string's UTF-8 bytes into a DES key
 * through createKey, so decrypt needs the same key string that encrypt used.
 */
package app.util2;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    private static final String CHARSET = "utf-8";
    private static final String IV_TEXT = "01234567";  // 初始化向量,8个字节

    /**
     * Reverses encrypt: decodes the Base64, decrypts, and reads the bytes back as UTF-8.
     */
    public static String decrypt(String data, String key) throws Exception {
        byte[] decode = decodeBase64(data);
        Key secretKey = createKey(key.getBytes(CHARSET));

        String transformation = "des/ECB/PKCS5Padding";
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] doFinal = cipher.doFinal(decode);

        return new String(doFinal, CHARSET);
    }

    /**
     * Base64 with DEFAULT flags wraps long output and ends with a newline; decodeBase64 accepts
     * that form.
     */
    public static String encrypt(String data, String key) throws Exception {
        Key secretKey = createKey(key.getBytes(CHARSET));

        String transformation = "des/ECB/PKCS5Padding";
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        byte[] doFinal = cipher.doFinal(data.getBytes(CHARSET));
        return Base64.encodeToString(doFinal, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Wraps the UTF-8 bytes of IV_TEXT; 8 bytes matches the DES block size.
     */
    public static IvParameterSpec getIv() throws Exception {
        return new IvParameterSpec(IV_TEXT.getBytes(CHARSET));
    }

    /**
     * DESKeySpec uses the first 8 bytes of the array and throws InvalidKeyException when fewer are
     * given, so key strings shorter than 8 UTF-8 bytes fail.
     */
    public static Key createKey(byte[] key) throws Exception {
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("des");
        SecretKey secretKey = factory.generateSecret(dks);
        return secretKey;
    }

    /**
     * Encrypts a sample and prints the Base64 text, then decrypts it with the same key and prints
     * the plaintext.
     */
    public static void selfTest(String[] args) {
        String encrypt = null;
        try {
            encrypt = encrypt("", "YOUR_DES_KEY_HERE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(encrypt);
        try {
            String decrypt = decrypt(
                    encrypt,
                    "YOUR_DES_KEY_HERE"
            );
            System.out.println(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
