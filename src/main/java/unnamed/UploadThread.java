/*
 * Holds one upload request. When run, it prepares the owner's session, uploads the data, then
 * tells the callback about success or failure.
 */
package unnamed;

import android.content.Context;

final class UploadThread extends Thread {
    private final Context context;
    private final String data;
    private final RequestParams params;
    private final String fileName;
    private final UploadCallback callback;
    /**
     * The session is read from the owner at run time, not when the request is constructed.
     */
    final UploadStarter owner;

    UploadThread(UploadStarter owner, Context context, String data, RequestParams params, String fileName, UploadCallback callback) {
        this.owner = owner;
        this.context = context;
        this.data = data;
        this.params = params;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
	public final void run() {
        try {
            WeiboSession sender = owner.sender;
            Context context = this.context;
            String data = this.data;
            RequestParams params = this.params;
            String fileName = this.fileName;
            // prepare must come before upload. A ShareError from either call skips onSuccess and
            // goes to onError; other exceptions are not caught here and reach neither callback.
            owner.sender.prepare();
            sender.upload(context, data, params, fileName);
            callback.onSuccess();
        } catch (ShareError e) {
            callback.onError(e);
        }
    }
}
