/*
 * Listener with cancel, three-string result and finish notifications.
 */
package unnamed;

public interface UpdateCallback {
   void onCancel();

   void onResult(String str1, String str2, String str3);

   void onFinish();
}
