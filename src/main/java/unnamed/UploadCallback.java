/*
 * Receives an upload's outcome: success, or the ShareError raised.
 */
package unnamed;

public interface UploadCallback {
    public abstract void onSuccess();

    public abstract void onError(ShareError error);
}
