/*
 * libt: the native part of the older com.evteria.NetworkAssistant.core.InterfaceTools.
 */
#include "netcounters.h"

JNIEXPORT jlong JNICALL Java_com_evteria_NetworkAssistant_core_InterfaceTools_getFileLong(JNIEnv *env, jclass cls, jstring path)
{
	return get_file_long(env, path);
}

JNIEXPORT jlongArray JNICALL Java_com_evteria_NetworkAssistant_core_InterfaceTools_getUidLong(JNIEnv *env, jclass cls)
{
	return get_uid_long(env);
}
