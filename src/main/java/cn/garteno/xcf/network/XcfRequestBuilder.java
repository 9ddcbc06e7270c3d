/*
 * Turns a request's payload into the form parameters sent to the backend, with process as the
 * entry point, which picks a plain or an encrypted map from the request's cipher type. Both maps
 * carry a remotingkey that DES-encrypts a padded random number, the current time and the URL. Both
 * also end with the auth key and signature constants. Every helper reads the inherited value
 * field, so it must hold the payload before process is called.
 */
package cn.garteno.xcf.network;

import android.annotation.SuppressLint;

import app.constants.AppConstants;
import app.http.mode.EncryptType;
import app.http.mode.RequestAction;
import app.request.config.Request;
import app.util2.DesCipher;
import app.util2.DigestUtil;
import app.util2.ReflectionSerializer;
import app.util2.RsaUtils;

import cn.garteno.xcf.interfaces.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class XcfRequestBuilder extends RequestAction {

    private String buildParams(EncryptType type) throws Exception {
        String params = "";
        if (value != null) {
            if (value instanceof Map) {
                params = ReflectionSerializer.mapToJson((Map) value);
            } else {
                params = ReflectionSerializer.toJsonString(value);
            }
        }

        String encodedParams = "";
        switch (type) {
            case DES:
                // "+" becomes "%2B" because form decoding reads a bare plus as a space.
                encodedParams = DesCipher.encrypt(params, AppConstants.remotingKeyValue).replace("+", "%2B");
                break;
            case RSA:
                // The key file is read on every call, and RSA output skips the plus escaping.
                params = RsaUtils.encryptWithPublicKey(params, RsaUtils.readFileText(
                        "publicKey.cer").getBytes());
                encodedParams = params;
                break;
            default:
                encodedParams = params;
                break;
        }

        return encodedParams;
    }

    private Map<String, String> buildEncryptedParams(Request request) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("params", buildParams(request.getCipherType()));
        params.put("sign", buildSign());
        // Only this path adds the current user's id to the remotingkey.
        params.put("remotingkey", buildRemotingKey(request.getUrl(), App.getUserBean().getUserId()));
        return params;
    }

    @SuppressLint("SimpleDateFormat")
    private String buildRemotingKey(String url, int... userId) {
        String remotingKey = "";
        // Eight nines fix the padded width at 8 digits; for example, 4321 gets four zeros, giving
        // "00004321".
        int maxInt = 99999999;

        int maxIntLength = String.valueOf(maxInt).length();
        double randomDouble = (Math.random()) * maxInt;
        int randomNum = (int) randomDouble;
        // left-pad the random number with zeros to a fixed width
        int zeroCount = maxIntLength - String.valueOf(randomNum).length();
        String paddedRandom = "";
        for (int i = zeroCount; i > 0; i--) {
            paddedRandom += "0";
        }

        paddedRandom += String.valueOf(randomNum);

        Date date = new Date(System.currentTimeMillis());
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        String data = "";
        if (userId != null && userId.length > 0) {
            // Only the first user id is used; without one, the URL ends the comma list.
            data = paddedRandom + "," + nowTime + "," + url + "," + userId[0];
        } else {
            data = paddedRandom + "," + nowTime + "," + url;
        }

        try {
            remotingKey = DesCipher.encrypt(data, AppConstants.remotingKeyValue).replace("+", "%2B");
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption fails, the map receives null for remotingkey.
            return null;
        }
        return remotingKey;
    }

    private String buildSign() throws Exception {
        String sign;
        if (value instanceof Map) {
            sign = ReflectionSerializer.sortedEncodedQuery((Map<String, String>) value);
        } else {
            sign = ReflectionSerializer.toEncodedQuery(value);
        }
        // SHA-1 of the query string, then MD5 of that result with a fixed suffix appended.
        sign = DigestUtil.sha1(sign);
        sign = DigestUtil.md5(sign + "YOUR_SIGN_SALT");
        return sign;
    }

    private Map<String, String> buildPlainParams(Request request) {
        Map<String, String> params = new HashMap<>();
        if (value instanceof Map) {
            // A non-Map value adds no entries, and a payload remotingkey is overwritten below.
            params.putAll((Map<String, String>) value);
        }
        params.put("remotingkey", buildRemotingKey(request.getUrl()));
        return params;
    }

    @Override
    public Map<String, String> process(Request request) throws Exception {
        Map<String, String> params;
        if (request.getCipherType() == EncryptType.NONE) {
            params = buildPlainParams(request);
        } else {
            params = buildEncryptedParams(request);
        }
        // Put last, so these overwrite any same-named payload entries.
        params.put("remotingAuthKey", AppConstants.remotingAuthKeyValue);
        params.put("remotingSignature", AppConstants.remotingSignatureValue);
        return params;
    }
}
