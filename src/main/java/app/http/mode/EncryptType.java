/*
 * Cipher choices that CommonRequest switches on when encoding request fields.
 */
package app.http.mode;

public enum EncryptType {
	NONE, DES, DES3, RSA
}
