/*
 * Builds the two form fields of a request from device details and the business object in value.
 * The Context constructor reads the device details once from DeviceInfo. process then puts them,
 * with a signature, into a plain query string under protocol, and puts value's serialized
 * key-value string, encrypted by the request's cipher type, under business.
 */
package app.http.mode;

import android.content.Context;

import app.request.config.Request;
import app.util2.DesCipher;
import app.util2.DeviceInfo;
import app.util2.DigestUtil;
import app.util2.ReflectionSerializer;
import app.util2.RsaUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest extends RequestAction {
	private String deviceId;		/** 目前装置识别码 */
	private String cpu;
	private String imei;
	private String phoneBrand;
	private String freeMemory;
	private String latLon;
	private String systemType;
	private String system;        	/** 系统版本 */
	private String ip;
	private String phone;
	private String versionName;
	private int versionCode;
	private String channel;     	/** 渠道号 */
	private String timestamp;
	private String pushToken;


	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	private String encryptParams(EncryptType cipherType) throws Exception {
		// A null value serializes to the empty string here.
		String params = value == null ? "" : ReflectionSerializer.toKeyValueString(value);
		switch (cipherType) {
		case DES:			/** DES加密 */
			return DesCipher.encrypt(params, "");
		case RSA:			/** RSA加密 */
			// RSA uses the public key read as text from publicKey.cer.
			return RsaUtils.encryptWithPublicKey(params, RsaUtils.readFileText("publicKey.cer").getBytes());
		case NONE:
		default:			/** 不加密 */
			return params;
		}
	}
	
	private String buildDeviceParams(EncryptType headType) throws Exception {
		Map<String, String> header = new HashMap<String, String>();
		header.put("cpu", cpu);
		header.put("freeMemory", freeMemory);
		header.put("phoneBrand", phoneBrand);
		header.put("ip", ip);
		header.put("systemType", systemType);
		header.put("phone", phone);
		header.put("latLon", latLon);
		header.put("system", system);
		header.put("versionName", versionName);
		// versionCode is an int and is turned into a string; the no-argument constructor leaves it
		// 0 and the string fields null.
		header.put("versionCode", versionCode + "");
		header.put("timestamp", timestamp);
		header.put("channel", channel);
		header.put("sign", createSign());

		String params = ReflectionSerializer.mapToQueryString(header);
		switch (headType) {
		case DES:			/** DES加密 */
			return DesCipher.encrypt(params, "");
		case NONE:
		default:			/** 不加密 */
			return params;
		}
	}
	
	/**
	 * Signs by taking the SHA-1 of the serialized value, appending timestamp and taking the MD5 of
	 * the result, e.g. a timestamp of 123 gives md5(sha1(data) + "123").
	 */
	private String createSign() throws Exception {		
		return DigestUtil.md5(DigestUtil.sha1(ReflectionSerializer.toKeyValueString(value)) + timestamp);
	}
	
	@Override
	public Map<String, String> process(Request request) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// NONE is always passed here, so the protocol field is sent as a plain query string.
		params.put("protocol", buildDeviceParams(EncryptType.NONE));
		params.put("business", encryptParams(request.getCipherType()));
		
		return params;
	}
	
	public CommonRequest() {
		super();
	}
	
	/**
	 * Each device value is read once, so a long-lived instance keeps the timestamp from its
	 * creation.
	 */
	public CommonRequest(Context context) {
		super();
		this.deviceId = DeviceInfo.getDeviceId(context);
		this.cpu = DeviceInfo.getCpu(context);
		this.imei = DeviceInfo.getImei(context);
		this.phoneBrand = DeviceInfo.getPhoneBrand(context);
		this.freeMemory = DeviceInfo.getFreeMemory(context);
		this.latLon = DeviceInfo.getLatLon(context);
		this.systemType = "android";
		this.system = DeviceInfo.getSystem(context);
		this.ip = DeviceInfo.getIp(context);
		this.phone = DeviceInfo.getPhone(context);
		this.versionName = DeviceInfo.getVersionName(context);
		this.versionCode = DeviceInfo.getVersionCode(context);
		this.channel = DeviceInfo.getChannel(context);
		this.timestamp = DeviceInfo.getTimestamp(context);
	}
}
