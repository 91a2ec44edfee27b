/*
 * Kernel counter readers shared by libtdu (core.traffic.InterfaceTools) and libt (the older
 * core.InterfaceTools): getFileLong and getUidLong.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The first number in a file such as .../carrier or .../statistics/rx_bytes; 0 where the file
 * is missing, unreadable or holds no number. */
static jlong read_file_long(const char *path)
{
	char buf[64];
	FILE *f = fopen(path, "r");
	if (f == NULL)
		return 0;
	size_t n = fread(buf, 1, sizeof(buf) - 1, f);
	fclose(f);
	buf[n] = 0;
	return (jlong) strtoll(buf, NULL, 10);
}

static jlong get_file_long(JNIEnv *env, jstring path)
{
	if (path == NULL)
		return 0;
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	if (p == NULL)
		return 0;
	jlong value = read_file_long(p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return value;
}

/* Adds rx and tx to the triple of uid in list (uid, rx, tx, ...), appending one if needed. */
static void add_uid(jlong **list, int *count, int *cap, jlong uid, jlong rx, jlong tx)
{
	for (int i = 0; i < *count; i += 3)
	{
		if ((*list)[i] == uid)
		{
			(*list)[i + 1] += rx;
			(*list)[i + 2] += tx;
			return;
		}
	}
	if (*count + 3 > *cap)
	{
		*cap = *cap * 2 + 48;
		*list = (jlong *) realloc(*list, *cap * sizeof(jlong));
	}
	(*list)[(*count)++] = uid;
	(*list)[(*count)++] = rx;
	(*list)[(*count)++] = tx;
}

/*
 * Cumulative received and sent bytes per uid as flat (uid, rx, tx) triples, from
 * /proc/uid_stat/<uid>/tcp_rcv and tcp_snd, or else from the totals (tag 0x0) of
 * /proc/net/xt_qtaguid/stats summed over interfaces and counter sets. null where the kernel
 * has neither.
 */
static jlongArray get_uid_long(JNIEnv *env)
{
	jlong *list = NULL;
	int count = 0;
	int cap = 0;
	DIR *dir = opendir("/proc/uid_stat");
	if (dir != NULL)
	{
		struct dirent *entry;
		char path[300];
		while ((entry = readdir(dir)) != NULL)
		{
			char *end;
			long uid = strtol(entry->d_name, &end, 10);
			if (end == entry->d_name || *end != 0)
				continue;
			snprintf(path, sizeof(path), "/proc/uid_stat/%s/tcp_rcv", entry->d_name);
			jlong rx = read_file_long(path);
			snprintf(path, sizeof(path), "/proc/uid_stat/%s/tcp_snd", entry->d_name);
			jlong tx = read_file_long(path);
			add_uid(&list, &count, &cap, uid, rx, tx);
		}
		closedir(dir);
	}
	else
	{
		FILE *f = fopen("/proc/net/xt_qtaguid/stats", "r");
		if (f == NULL)
			return NULL;
		char line[512];
		/* Columns: idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes ... */
		while (fgets(line, sizeof(line), f) != NULL)
		{
			unsigned long long tag;
			long uid;
			long long rx, tx;
			if (sscanf(line, "%*d %*s %llx %ld %*d %lld %*d %lld", &tag, &uid, &rx, &tx) == 4 && tag == 0)
				add_uid(&list, &count, &cap, uid, rx, tx);
		}
		fclose(f);
	}
	jlongArray result = (*env)->NewLongArray(env, count);
	if (result != NULL && count > 0)
		(*env)->SetLongArrayRegion(env, result, 0, count, list);
	free(list);
	return result;
}
