/*
 * Stand-in for the LAN messaging and file-transfer engine (libipmsg) behind
 * com.evteria.FileExpress.control.IpMsgEngine. It is not that engine: it does no discovery and
 * sends nothing over the network, so no peer ever comes online. It implements the calls the
 * Java side makes, in the shapes the Java side reads: transfers are kept in memory, and each
 * send, finding no peer, ends after SEND_TIMEOUT_MS in a timeout event (32768) followed by a
 * send-failed status (36864, status 9), reported through IpMsgEngine.eventCallBack from a
 * thread attached to the JVM.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define SEND_TIMEOUT_MS 1000

#define EVENT_TIMEOUT 32768
#define EVENT_STATUS 36864
#define STATUS_WAIT_SEND 6
#define STATUS_SENDING 7
#define STATUS_SEND_CANCEL 8
#define STATUS_SEND_FAIL 9

typedef struct
{
	char *id;
	char *ip;
	int status;
	int file_count;
	char **files;
	jlong *sizes;
} transfer_t;

static JavaVM *jvm;
static jobject engine;
static jclass listClass, transferClass, fileClass, msgClass, statusClass;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static transfer_t *sends;
static int send_count;
static int send_cap;
static int opened;
static unsigned int sequence;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	jvm = vm;
	return JNI_VERSION_1_6;
}

static jclass global_class(JNIEnv *env, const char *name)
{
	return (jclass) (*env)->NewGlobalRef(env, (*env)->FindClass(env, name));
}

/* Called from the native methods, on Java threads, so FindClass uses IpMsgEngine's loader. */
static void bind_engine(JNIEnv *env, jobject thiz)
{
	if (engine != NULL)
		return;
	engine = (*env)->NewGlobalRef(env, thiz);
	listClass = global_class(env, "java/util/ArrayList");
	transferClass = global_class(env, "com/evteria/FileExpress/data/TransferData");
	fileClass = global_class(env, "com/evteria/FileExpress/data/FileData");
	msgClass = global_class(env, "com/evteria/FileExpress/data/MsgData");
	statusClass = global_class(env, "com/evteria/FileExpress/data/TStatusData");
}

static jobject new_object(JNIEnv *env, jclass cls)
{
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

static jfieldID field_id(JNIEnv *env, jobject obj, const char *field, const char *type)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	jfieldID id = (*env)->GetFieldID(env, cls, field, type);
	(*env)->DeleteLocalRef(env, cls);
	return id;
}

static void set_string(JNIEnv *env, jobject obj, const char *field, const char *value)
{
	jstring s = value != NULL ? (*env)->NewStringUTF(env, value) : NULL;
	(*env)->SetObjectField(env, obj, field_id(env, obj, field, "Ljava/lang/String;"), s);
	if (s != NULL)
		(*env)->DeleteLocalRef(env, s);
}

static void set_int(JNIEnv *env, jobject obj, const char *field, jint value)
{
	(*env)->SetIntField(env, obj, field_id(env, obj, field, "I"), value);
}

static void set_long(JNIEnv *env, jobject obj, const char *field, jlong value)
{
	(*env)->SetLongField(env, obj, field_id(env, obj, field, "J"), value);
}

static jobject new_list(JNIEnv *env)
{
	return new_object(env, listClass);
}

static void list_add(JNIEnv *env, jobject list, jobject item)
{
	jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
	(*env)->CallBooleanMethod(env, list, add, item);
	(*env)->DeleteLocalRef(env, item);
}

static char *string_copy(JNIEnv *env, jstring s)
{
	if (s == NULL)
		return strdup("");
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static char *element_copy(JNIEnv *env, jobjectArray array, jsize index)
{
	jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, index);
	char *copy = string_copy(env, s);
	(*env)->DeleteLocalRef(env, s);
	return copy;
}

/* Index of the send with this id (ids compare case-insensitively, as the Java side does), or -1. */
static int find_send(const char *id)
{
	for (int i = 0; i < send_count; i++)
	{
		if (strcasecmp(sends[i].id, id) == 0)
			return i;
	}
	return -1;
}

static void report(JNIEnv *env, jint type, jobject obj)
{
	jclass cls = (*env)->GetObjectClass(env, engine);
	jmethodID callback = (*env)->GetMethodID(env, cls, "eventCallBack", "(ILjava/lang/Object;)V");
	(*env)->CallVoidMethod(env, engine, callback, type, obj);
	if ((*env)->ExceptionCheck(env))
	{
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

/* Waits for the peer of one send; none answers, so the send times out and fails. */
static void *send_timeout(void *arg)
{
	char *id = (char *) arg;
	usleep(SEND_TIMEOUT_MS * 1000);
	pthread_mutex_lock(&lock);
	int i = find_send(id);
	if (i < 0 || (sends[i].status != STATUS_WAIT_SEND && sends[i].status != STATUS_SENDING))
	{
		pthread_mutex_unlock(&lock);
		free(id);
		return NULL;
	}
	transfer_t *t = &sends[i];
	t->status = STATUS_SEND_FAIL;
	char *ip = strdup(t->ip);
	char *file = strdup(t->file_count > 0 ? t->files[0] : "");
	jlong file_size = t->file_count > 0 ? t->sizes[0] : 0;
	jlong total = 0;
	for (int k = 0; k < t->file_count; k++)
		total += t->sizes[k];
	pthread_mutex_unlock(&lock);

	JNIEnv *env;
	if ((*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL) == JNI_OK)
	{
		jobject msg = new_object(env, msgClass);
		set_string(env, msg, "ip_address", ip);
		set_string(env, msg, "id", id);
		report(env, EVENT_TIMEOUT, msg);
		jobject status = new_object(env, statusClass);
		set_int(env, status, "status", STATUS_SEND_FAIL);
		set_string(env, status, "id", id);
		set_long(env, status, "total_size", total);
		set_long(env, status, "transfer_size", 0);
		set_string(env, status, "cur_file", file);
		set_long(env, status, "cur_file_total_size", file_size);
		set_long(env, status, "cur_file_transfer_size", 0);
		report(env, EVENT_STATUS, status);
		(*jvm)->DetachCurrentThread(jvm);
	}
	free(ip);
	free(file);
	free(id);
	return NULL;
}

/* 0 once open; -1000 while already open (the Java side then closes and opens again). */
JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_open_1ipmsg(JNIEnv *env, jobject thiz)
{
	bind_engine(env, thiz);
	if (opened)
		return -1000;
	opened = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_close_1ipmsg(JNIEnv *env, jobject thiz)
{
	opened = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_login(JNIEnv *env, jobject thiz)
{
	return opened ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_logout(JNIEnv *env, jobject thiz)
{
	return opened ? 0 : -1;
}

/* No peer is known, so there is nobody to let in or to kick off. */
JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_allow_1join(JNIEnv *env, jobject thiz, jstring addr)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_kick_1off(JNIEnv *env, jobject thiz, jstring addr)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_update_1userlist(JNIEnv *env, jobject thiz)
{
	return opened ? 0 : -1;
}

/* The online users: none, since the stand-in discovers no peer. */
JNIEXPORT jobject JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_get_1userlist(JNIEnv *env, jobject thiz)
{
	bind_engine(env, thiz);
	return new_list(env);
}

/* A text message reaches no peer. */
JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_send_1msg(JNIEnv *env, jobject thiz, jobjectArray ipList, jstring msg)
{
	return -1;
}

/* No message is ever cached for later delivery. */
JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_send_1cache_1msg(JNIEnv *env, jobject thiz)
{
	return opened ? 0 : -1;
}

/*
 * Starts one send per recipient and returns its id (null where none was issued: while the
 * engine is closed). The Java caller passes the file paths first and the recipient IPs second.
 */
JNIEXPORT jobjectArray JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_ready_1send_1file(JNIEnv *env, jobject thiz, jobjectArray paths, jobjectArray ips)
{
	bind_engine(env, thiz);
	jsize ipCount = ips != NULL ? (*env)->GetArrayLength(env, ips) : 0;
	jsize fileCount = paths != NULL ? (*env)->GetArrayLength(env, paths) : 0;
	jobjectArray ids = (*env)->NewObjectArray(env, ipCount, (*env)->FindClass(env, "java/lang/String"), NULL);
	if (!opened)
		return ids;
	for (jsize i = 0; i < ipCount; i++)
	{
		transfer_t t;
		char id[32];
		snprintf(id, sizeof(id), "%lX%04X", (unsigned long) time(NULL), ++sequence & 0xffff);
		t.id = strdup(id);
		t.ip = element_copy(env, ips, i);
		t.status = STATUS_WAIT_SEND;
		t.file_count = fileCount;
		t.files = (char **) malloc((fileCount + 1) * sizeof(char *));
		t.sizes = (jlong *) malloc((fileCount + 1) * sizeof(jlong));
		for (jsize k = 0; k < fileCount; k++)
		{
			struct stat st;
			t.files[k] = element_copy(env, paths, k);
			t.sizes[k] = stat(t.files[k], &st) == 0 ? (jlong) st.st_size : 0;
		}
		pthread_mutex_lock(&lock);
		if (send_count == send_cap)
		{
			send_cap = send_cap * 2 + 8;
			sends = (transfer_t *) realloc(sends, send_cap * sizeof(transfer_t));
		}
		sends[send_count++] = t;
		pthread_mutex_unlock(&lock);

		pthread_t thread;
		pthread_attr_t attr;
		pthread_attr_init(&attr);
		pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
		pthread_create(&thread, &attr, send_timeout, strdup(id));
		pthread_attr_destroy(&attr);

		jstring s = (*env)->NewStringUTF(env, id);
		(*env)->SetObjectArrayElement(env, ids, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return ids;
}

/* The same sends in one call; the number of sends started, -1 while closed. */
JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_send_1file(JNIEnv *env, jobject thiz, jobjectArray paths, jobjectArray ips)
{
	if (!opened)
		return -1;
	jobjectArray ids = Java_com_evteria_FileExpress_control_IpMsgEngine_ready_1send_1file(env, thiz, paths, ips);
	return (*env)->GetArrayLength(env, ids);
}

/* A list of TransferData: every send given to the engine, with its files and their sizes. */
JNIEXPORT jobject JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_get_1sendlist(JNIEnv *env, jobject thiz)
{
	bind_engine(env, thiz);
	jobject list = new_list(env);
	pthread_mutex_lock(&lock);
	for (int i = 0; i < send_count; i++)
	{
		transfer_t *t = &sends[i];
		jobject data = new_object(env, transferClass);
		set_int(env, data, "status", t->status);
		set_string(env, data, "ip_address", t->ip);
		set_string(env, data, "id", t->id);
		jobject files = new_list(env);
		for (int k = 0; k < t->file_count; k++)
		{
			jobject file = new_object(env, fileClass);
			set_string(env, file, "file_name", t->files[k]);
			set_long(env, file, "file_size", t->sizes[k]);
			list_add(env, files, file);
		}
		(*env)->SetObjectField(env, data, (*env)->GetFieldID(env, transferClass, "file_list", "Ljava/util/ArrayList;"), files);
		(*env)->DeleteLocalRef(env, files);
		list_add(env, list, data);
	}
	pthread_mutex_unlock(&lock);
	return list;
}

/* Offers come only from peers, so the receive list stays empty. */
JNIEXPORT jobject JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_get_1recvlist(JNIEnv *env, jobject thiz)
{
	bind_engine(env, thiz);
	return new_list(env);
}

JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_accept_1receive_1file(JNIEnv *env, jobject thiz, jstring packetId, jstring targetDir)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_refuse_1receive_1file(JNIEnv *env, jobject thiz, jstring packetId)
{
	return -1;
}

/* Cancels a send that has not ended yet: 0, or -1 where there is no such send. */
JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_refuse_1send_1file(JNIEnv *env, jobject thiz, jstring packetId)
{
	if (packetId == NULL)
		return -1;
	char *id = string_copy(env, packetId);
	int result = -1;
	pthread_mutex_lock(&lock);
	int i = find_send(id);
	if (i >= 0 && (sends[i].status == STATUS_WAIT_SEND || sends[i].status == STATUS_SENDING))
	{
		sends[i].status = STATUS_SEND_CANCEL;
		result = 0;
	}
	pthread_mutex_unlock(&lock);
	free(id);
	return result;
}

/* The peer that asked for the application is not reachable. */
JNIEXPORT jint JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_send_1apk(JNIEnv *env, jobject thiz, jstring path, jstring name)
{
	return -1;
}
