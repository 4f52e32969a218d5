/*
 * Stand-in for the game's native library (libgame.so, the C++ engine, which is not rebuilt here):
 * only the natives that the Java side calls. Each prints what it gets.
 */
#include <jni.h>
#include <stdio.h>

static void print_result(JNIEnv *env, const char *name, jobject param)
{
	jclass cls = (*env)->GetObjectClass(env, param);
	jint result = (*env)->CallIntMethod(env, param, (*env)->GetMethodID(env, cls, "getResult", "()I"));
	jstring reason = (jstring) (*env)->CallObjectMethod(env, param,
			(*env)->GetMethodID(env, cls, "getReason", "()Ljava/lang/String;"));
	const char *text = reason ? (*env)->GetStringUTFChars(env, reason, NULL) : NULL;
	printf("[libgame] %s: result=%d reason=%s\n", name, (int) result, text ? text : "");
	fflush(stdout);
	if (text)
		(*env)->ReleaseStringUTFChars(env, reason, text);
}

JNIEXPORT void JNICALL Java_com_EvriTro_GameNativeInterface_nativeSetLogin(JNIEnv *env, jclass cls, jint logintype)
{
	printf("[libgame] nativeSetLogin: %d\n", (int) logintype);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_ralbeFen_WeChat_WeChatApiNative_nativeOnLoginResult(JNIEnv *env, jclass cls, jobject param)
{
	print_result(env, "nativeOnLoginResult", param);
}

JNIEXPORT void JNICALL Java_com_ralbeFen_WeChat_WeChatApiNative_nativeOnShareResult(JNIEnv *env, jclass cls, jobject param)
{
	print_result(env, "nativeOnShareResult", param);
}
