/*
 * Downloads URL-to-file pairs one by one on its own thread and reports each finished file to a
 * DownloadCallback. The constructor copies the entries into a queue, and run drains it in list
 * order until it is empty or the cancelled flag is seen. Files that already exist are reported
 * without fetching; failed requests are skipped with no callback.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

// 文件下载线程，从一个任务队列内取出任务
// 执行下载，下载结果返回调用者的listener
public final class FileDownloadThread extends Thread {
    private Context context;
    private DownloadCallback listener;
    private Queue pendingEntries;
    private volatile boolean cancelled;

    public FileDownloadThread(final Context context, final ArrayList url2FileEntries, final DownloadCallback downloadListener) {
        this.pendingEntries = new ConcurrentLinkedQueue();
        this.cancelled = false;
        this.context = context;
        this.listener = downloadListener;
        for (final Map.Entry s : (ArrayList<Map.Entry>) url2FileEntries) {
            this.pendingEntries.add(s);
        }
    }

    public final void run() {
        // The flag is read only between entries, so a transfer already under way runs to
        // completion.
        while (this.pendingEntries.size() > 0 && !this.cancelled) {
            final Map.Entry<String, File> next = (Map.Entry<String, File>) this.pendingEntries.poll();
            if (next.getValue().exists()) {
                if (this.listener != null) {
                    this.listener.onDownloaded(next.getKey(), next.getValue().getAbsolutePath());
                }
            } else {
                final HttpRequest httpRequest = HttpRequest.create(next.getKey().toString(), HttpMethod.GET, null, null);
                final HttpReply reply = HttpHelper.sendRequest(this.context, httpRequest);
                // A null reply drops this entry silently: no callback and no retry.
                if (reply == null) {
                    continue;
                }
                boolean written = false;
                try {
                    // The file does not exist at this point, so "rw" creates it and the whole body
                    // is written from offset 0.
                    final RandomAccessFile randomAccessFile = new RandomAccessFile(next.getValue(), "rw");
                    try {
                        randomAccessFile.write(reply.getBody());
                    } finally {
                        randomAccessFile.close();
                    }
                    written = true;
                    if (this.listener == null) {
                        continue;
                    }
                    this.listener.onDownloaded(next.getKey(), next.getValue().getAbsolutePath());
                } catch (final Exception ex) {
                    // A failure before the write completes deletes the partial file, so the
                    // existence check above cannot later report it as done; an exception thrown by
                    // the listener leaves the file in place.
                    if (!written) {
                        next.getValue().delete();
                    }
                }
            }
        }
    }
}
