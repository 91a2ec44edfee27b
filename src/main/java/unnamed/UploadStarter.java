/*
 * Runs an upload through a WeiboSession and reports the result to a callback.
 */
package unnamed;

import android.content.Context;

public final class UploadStarter {
    WeiboSession sender;

    public UploadStarter(WeiboSession sender) {
        this.sender = sender;
    }

    public final void startUpload(Context context, String data, RequestParams params, String fileName, UploadCallback callback) {
        // Calling run rather than start keeps the upload on the caller's thread, so this blocks
        // until the callback has fired.
        new UploadThread(this, context, data, params, fileName, callback).run();
    }
}
