/*
 * Performs RSA encryption, decryption, signing and verification on strings, plus key generation
 * and loading. Keys arrive as raw DER bytes, for example from readAssetKey, which drops PEM marker
 * lines and Base64-decodes the rest; private keys must be PKCS#8 and public keys X.509. Ciphertext
 * travels as Base64 text and signatures as hex text through HexUtil, and generated key pairs are
 * returned in a map under "publicKey" and "privateKey" or written to files as Base64.
 */
package app.util2;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * 私钥解密
     *
     * @throws Exception
     */
    public static String decryptWithPrivateKey(String inputStr, byte[] key) throws Exception {
        byte[] decoded = key;
        PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        // The input must be Base64 ciphertext, and the decrypted bytes are read as UTF-8,
        // reversing encryptWithPublicKey.
        byte[] output = cipher.doFinal(Base64.decode(inputStr, Base64.DEFAULT));
        return new String(output, "utf-8");
    }



    /**
     * 公钥加密
     *
     * @throws Exception
     */
    public static String encryptWithPublicKey(String inputStr, byte[] key) throws Exception {
        byte[] decoded = key;
        PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // PKCS#1 padding uses 11 bytes of each block, so with a 1024-bit key the UTF-8 input may
        // be at most 128 − 11 = 117 bytes; longer input makes doFinal throw.
        byte[] output = cipher.doFinal(inputStr.getBytes("utf-8"));
        // Base64.DEFAULT wraps the output with line breaks, which Base64.decode with DEFAULT in
        // decryptWithPrivateKey accepts.
        return Base64.encodeToString(output,Base64.DEFAULT);
    }

    public static String readFileText(String filePath) throws Exception {
        BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
        String line = null;
        StringBuffer buffer = new StringBuffer();
        // readLine drops line terminators, so a key split over several lines comes back as one
        // unbroken string.
        while ((line = bf.readLine()) != null) {
            buffer.append(line);
        }
        bf.close();
        String keyStr=  buffer.toString();
        return keyStr;
    }


    public static byte[] readAssetKey(Context context,String path) throws IOException {
        BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(path)));
        String line = null;
        StringBuilder builder = new StringBuilder();
        while ((line = bf.readLine()) != null) {
            // skip PEM header/footer lines
            if(line.contains("--"))continue;
            builder.append(line);
        }
        bf.close();
        String base64Key = builder.toString();
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        return keyBytes;
    }

    /**
     * 获得私钥
     */
    public static String getPrivateKeyString(Map<String, Object> keyMap) {
        // Returns null for a null map or for one without the "privateKey" entry that
        // generateKeyPair stores.
        if (keyMap == null) return null;
        if (!keyMap.containsKey("privateKey")) return null;
        PrivateKey privateKey = (PrivateKey) keyMap.get("privateKey");
        return Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT);
    }

    /**
     * 获得公钥
     */
    public static String getPublicKeyString(Map<String, Object> keyMap) {
        if (keyMap == null) return null;
        if (!keyMap.containsKey("publicKey")) return null;
        PublicKey publicKey = (PublicKey) keyMap.get("publicKey");
        return Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
    }

    /**
     * 初始化密钥对
     *
     * @return Map 密钥对的Map
     */
    public static Map<String, Object> generateKeyPair() throws Exception {
        String algorithm = "RSA";
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(algorithm);
        // A 1024-bit key gives 128-byte RSA blocks, which sets the 117-byte plaintext limit in
        // encryptWithPublicKey.
        keyPairGen.initialize(1024);

        KeyPair keyPair = keyPairGen.generateKeyPair();
        Map<String, Object> keyMap = new HashMap<String, Object>();
        keyMap.put("publicKey", keyPair.getPublic());
        keyMap.put("privateKey", keyPair.getPrivate());
        return keyMap;
    }


    /**
     * 生成密钥对，储存到文件中
     *
     * @param filePath 文件路径
     * @throws Exception
     */
    public static void saveKeyPairFiles(String filePath) throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");

        SecureRandom secureRandom = new SecureRandom();
        keyPairGen.initialize(1024, secureRandom);

        KeyPair keyPair = keyPairGen.generateKeyPair();

        PublicKey publicKey = keyPair.getPublic();
        PrivateKey privateKey = keyPair.getPrivate();

        // filePath is used as a prefix with no separator added: "/data/keys/" gives
        // "/data/keys/publicKey.cert", while "/data/keys" gives "/data/keyspublicKey.cert".
        Writer publicWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath + "publicKey.cert")));
        Writer privateWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath + "privateKey.cert")));

        // The files hold bare Base64 of the encoded keys with no PEM markers; decoded, the public
        // file gives X.509 bytes and the private file PKCS#8 bytes, the formats the other methods
        // take.
        publicWriter.write(Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT));
        privateWriter.write(Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT));

        publicWriter.flush();
        privateWriter.flush();

        publicWriter.close();
        privateWriter.close();
    }

    /**
     * 私钥签名
     *
     * @throws Exception
     */
    public static String signWithPrivateKey(String info, byte[] key) throws Exception {
        byte[] keyBytes = key;
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // verifyWithPublicKey must use the same MD5withRSA algorithm over the same UTF-8 bytes for
        // a signature made here to check out.
        Signature signature = Signature.getInstance("MD5withRSA");

        signature.initSign(priKey);
        signature.update(info.getBytes("utf-8"));

        byte[] signed = signature.sign();
        return HexUtil.toHexString(signed);
    }

    /**
     * 公钥验签
     */
    public static boolean verifyWithPublicKey(String info, byte[] key, String sign) throws Exception {
        byte[] keyBytes = key;
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initVerify(publicKey);
        signature.update(info.getBytes("utf-8"));
        // sign must be the hex text produced by signWithPrivateKey; a signature that does not
        // match the key and text returns false.
        boolean isRight = signature.verify(HexUtil.fromHexString(sign));

        return isRight;
    }
}
