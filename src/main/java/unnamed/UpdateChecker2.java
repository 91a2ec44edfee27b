package unnamed;

import android.content.Context;

public final class UpdateChecker2 implements Runnable {

   private Context context;
   private UpdateListener listener;

   public static void start(Context context, UpdateListener listener) {
      UpdateChecker2 updateChecker = new UpdateChecker2();
      updateChecker.context = context;
      updateChecker.listener = listener;
      new Thread(updateChecker).start();
   }

   @Override
   public final void run() {
      try {
         DailyLogStore fileStore = new DailyLogStore(context);
         if (fileStore.needsRefresh()) {
        	// count today's attempt, and write into file system
            fileStore.recordToday();
            fileStore.saveLog();
         } else {
        	// build the access log of the earlier days
            String log = fileStore.buildLogString();
            // retrieve properties
            PreferenceStore prefHandler = PreferenceStore.getInstance();
            // container for integer value
            Holder holder = new Holder(0);
            OpenAppRequest openAppRequest =
               new OpenAppRequest(context, prefHandler, log);
            // send request to CosServer
            TaskResponse response =
               (TaskResponse) (new MessageSender(
                  context, null, new CosServer())).send(
                  openAppRequest, TaskResponse.class);

            TaskInfo updateInfo = null;
            // check if return code of response is valid
            if (response != null && response.getReturnCode() != 1) {
               if (response.getReturnCode() == 0) {
                  updateInfo = response.getTask();
                  holder.setValue(Integer.valueOf(0));
               }
            }
            // do announcement if got a valid upgrade info
            if (updateInfo != null) {
               listener.onUpdate(updateInfo);
            }

            // acknowledge with date of last check
            fileStore.markChecked();
            // remove all expired log entries and save
            if (updateInfo != null) {
               if (((Integer) holder.getValue()).intValue() == 0) {
                  fileStore.removeOldEntries();
               } else {
                  fileStore.recordToday();
               }
               fileStore.saveLog();
            } else {
               // count today's attempt again and save the log into file
            	fileStore.recordToday();
                fileStore.saveLog();
            }
         }
      } catch (Exception ignored) {
      }
   }
}
