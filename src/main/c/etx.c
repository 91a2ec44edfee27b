/*
 * libetx: the native part of com.evteria.extendtool. NativeLibraryLoader copies it from the
 * class-path resource /etx to files/et and loads it with System.load.
 * Holds Base64.encode/decode and SystemProperties.getSystemProperties.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char BASE64_CHARS[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* Value of one Base64 digit, -1 for anything else. */
static int base64_value(char c)
{
	if (c >= 'A' && c <= 'Z')
		return c - 'A';
	if (c >= 'a' && c <= 'z')
		return c - 'a' + 26;
	if (c >= '0' && c <= '9')
		return c - '0' + 52;
	if (c == '+')
		return 62;
	if (c == '/')
		return 63;
	return -1;
}

/* Standard alphabet with '=' padding and no line breaks. */
JNIEXPORT jstring JNICALL Java_com_evteria_extendtool_Base64_encode(JNIEnv *env, jclass cls, jbyteArray data)
{
	if (data == NULL)
		return NULL;
	jsize len = (*env)->GetArrayLength(env, data);
	unsigned char *in = (unsigned char *) malloc(len + 1);
	char *out = (char *) malloc((size_t) (len + 2) / 3 * 4 + 1);
	(*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) in);
	size_t pos = 0;
	for (jsize i = 0; i < len; i += 3)
	{
		unsigned int n = in[i] << 16;
		if (i + 1 < len)
			n |= in[i + 1] << 8;
		if (i + 2 < len)
			n |= in[i + 2];
		out[pos++] = BASE64_CHARS[(n >> 18) & 63];
		out[pos++] = BASE64_CHARS[(n >> 12) & 63];
		out[pos++] = i + 1 < len ? BASE64_CHARS[(n >> 6) & 63] : '=';
		out[pos++] = i + 2 < len ? BASE64_CHARS[n & 63] : '=';
	}
	out[pos] = 0;
	jstring result = (*env)->NewStringUTF(env, out);
	free(in);
	free(out);
	return result;
}

/*
 * Whitespace (line breaks of wrapped text) is skipped and decoding stops at the first '='.
 * Any other character outside the alphabet, or a dangling single digit, gives null.
 */
JNIEXPORT jbyteArray JNICALL Java_com_evteria_extendtool_Base64_decode(JNIEnv *env, jclass cls, jstring text)
{
	if (text == NULL)
		return NULL;
	const char *in = (*env)->GetStringUTFChars(env, text, NULL);
	if (in == NULL)
		return NULL;
	size_t len = strlen(in);
	unsigned char *out = (unsigned char *) malloc(len / 4 * 3 + 3);
	size_t pos = 0;
	unsigned int bits = 0;
	int digits = 0;
	int bad = 0;
	for (size_t i = 0; i < len && in[i] != '='; i++)
	{
		char c = in[i];
		if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
			continue;
		int v = base64_value(c);
		if (v < 0)
		{
			bad = 1;
			break;
		}
		bits = (bits << 6) | v;
		if (++digits == 4)
		{
			out[pos++] = (bits >> 16) & 0xff;
			out[pos++] = (bits >> 8) & 0xff;
			out[pos++] = bits & 0xff;
			bits = 0;
			digits = 0;
		}
	}
	if (digits == 1)
		bad = 1;
	else if (digits == 2)
		out[pos++] = (bits >> 4) & 0xff;
	else if (digits == 3)
	{
		out[pos++] = (bits >> 10) & 0xff;
		out[pos++] = (bits >> 2) & 0xff;
	}
	(*env)->ReleaseStringUTFChars(env, text, in);
	jbyteArray result = NULL;
	if (!bad)
	{
		result = (*env)->NewByteArray(env, (jsize) pos);
		if (result != NULL)
			(*env)->SetByteArrayRegion(env, result, 0, (jsize) pos, (jbyte *) out);
	}
	free(out);
	return result;
}

/*
 * The device's property, read through android.os.SystemProperties.get(String). The class is
 * loaded by the loader of the calling class, so that under Robolectric the sandbox's shadowed
 * copy answers. Where there is no such class the property reads as empty, as on a device
 * without it.
 */
JNIEXPORT jstring JNICALL Java_com_evteria_extendtool_SystemProperties_getSystemProperties(JNIEnv *env, jclass cls, jstring key)
{
	jclass classClass = (*env)->GetObjectClass(env, cls);
	jmethodID getClassLoader = (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;");
	jobject loader = (*env)->CallObjectMethod(env, cls, getClassLoader);
	jclass props = NULL;
	if (loader != NULL)
	{
		jmethodID loadClass = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, loader), "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
		props = (jclass) (*env)->CallObjectMethod(env, loader, loadClass, (*env)->NewStringUTF(env, "android.os.SystemProperties"));
	}
	else
		props = (*env)->FindClass(env, "android/os/SystemProperties");
	if ((*env)->ExceptionCheck(env) || props == NULL)
	{
		(*env)->ExceptionClear(env);
		return (*env)->NewStringUTF(env, "");
	}
	jmethodID get = (*env)->GetStaticMethodID(env, props, "get", "(Ljava/lang/String;)Ljava/lang/String;");
	if (get == NULL)
		return NULL;
	return (jstring) (*env)->CallStaticObjectMethod(env, props, get, key);
}
