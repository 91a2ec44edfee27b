/*
 * libtdu: the native part of com.evteria.NetworkAssistant.core.traffic.InterfaceTools and of
 * com.evteria.NetworkAssistant.data.AreaSelector.
 */
#include "netcounters.h"

JNIEXPORT jlong JNICALL Java_com_evteria_NetworkAssistant_core_traffic_InterfaceTools_getFileLong(JNIEnv *env, jclass cls, jstring path)
{
	return get_file_long(env, path);
}

JNIEXPORT jlongArray JNICALL Java_com_evteria_NetworkAssistant_core_traffic_InterfaceTools_getUidLong(JNIEnv *env, jclass cls)
{
	return get_uid_long(env);
}

/*
 * The provinces of mainland China, in the order of their administrative codes. The number is
 * the province id that the SMS command table (R.raw.cmds, CommandRepository.find) is keyed by
 * and that is saved as ProvinceId; 0 stays free for "not set".
 */
static const char *PROVINCES[] = {
	"1,北京", "2,天津", "3,河北", "4,山西", "5,内蒙古", "6,辽宁", "7,吉林", "8,黑龙江",
	"9,上海", "10,江苏", "11,浙江", "12,安徽", "13,福建", "14,江西", "15,山东", "16,河南",
	"17,湖北", "18,湖南", "19,广东", "20,广西", "21,海南", "22,重庆", "23,四川", "24,贵州",
	"25,云南", "26,西藏", "27,陕西", "28,甘肃", "29,青海", "30,宁夏", "31,新疆"
};

/* An ArrayList of "id,name" Strings, one per province. */
JNIEXPORT jobject JNICALL Java_com_evteria_NetworkAssistant_data_AreaSelector_getprovinces(JNIEnv *env, jclass cls)
{
	int count = sizeof(PROVINCES) / sizeof(PROVINCES[0]);
	jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
	jmethodID init = (*env)->GetMethodID(env, listClass, "<init>", "(I)V");
	jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
	jobject list = (*env)->NewObject(env, listClass, init, count);
	for (int i = 0; i < count; i++)
	{
		jstring item = (*env)->NewStringUTF(env, PROVINCES[i]);
		(*env)->CallBooleanMethod(env, list, add, item);
		(*env)->DeleteLocalRef(env, item);
	}
	return list;
}
