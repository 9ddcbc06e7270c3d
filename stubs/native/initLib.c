/*
 * Stand-in for the native library "initLib" that cn.garteno.xcf.interfaces.ConfigManager loads.
 * The real library is not in the sources. getStringByType(n) returns the value of the environment
 * variable INITLIB_<n> (n = the ConfigManager.KeyType ordinal), or null when it is unset;
 * native_init does nothing. No key is written here: each run gives its own.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT void JNICALL
Java_cn_garteno_xcf_interfaces_ConfigManager_native_1init(JNIEnv *env, jobject self, jobject context)
{
}

JNIEXPORT jstring JNICALL
Java_cn_garteno_xcf_interfaces_ConfigManager_getStringByType(JNIEnv *env, jobject self, jint type)
{
    char name[32];
    const char *value;

    snprintf(name, sizeof name, "INITLIB_%d", (int) type);
    value = getenv(name);
    return value == NULL ? NULL : (*env)->NewStringUTF(env, value);
}
