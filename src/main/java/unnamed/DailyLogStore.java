/*
 * Keeps a small daily log in the app's private files directory in a file named "log": the date of
 * the last server check plus a list of (date, count) pairs. The constructor loads the file;
 * recordToday, removeOldEntries and markChecked change only memory, so saveLog must be called
 * afterwards for changes to last. buildLogString renders the stored days as text, and needsRefresh
 * compares today with the stored check date. Dates are local yyyy-MM-dd strings, so every
 * comparison is plain string equality.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class DailyLogStore {
	// date entries with their attempt counts
   private ArrayList entries;
   // date last contact with update server
   private String lastChecked;
   private Context context;

   public DailyLogStore(Context context) {
      this.entries = new ArrayList(10);
      this.context = context;
      // A missing or unreadable file leaves lastChecked null and entries empty rather than failing
      // construction.
      this.loadLog();
   }

   // read from file system, put informations into date entries
   private void loadLog() {
      File file = new File(this.context.getFilesDir(), "log");
      FileInputStream fileInputStream = null;
      try {
         if (file.exists()) {
            fileInputStream = new FileInputStream(file);
            DataInputStream dataInputStream =
               new DataInputStream(fileInputStream);
            // Layout, in DataOutputStream terms: a modified-UTF check date, a short entry count,
            // then a UTF date and an int count for each entry; saveLog writes the same layout.
            this.lastChecked = dataInputStream.readUTF();
            // A truncated file throws partway through, and the pairs read before that stay in
            // entries.
            short size = dataInputStream.readShort();
            for (int i = 0; i < size; i++) {
               Pair pair =
                  new Pair(dataInputStream.readUTF(), dataInputStream.readInt());
               this.entries.add(pair);
            }
            fileInputStream.close();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         if (fileInputStream != null) {
            try {
               fileInputStream.close();
            } catch (Exception e) {
            }
         }
      }
   }

   private static String today() {
      // Uses the default locale and time zone, so month and day are zero-padded and the day
      // changes at local midnight.
      return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
   }

   // does it need to refresh the date entries
   public final boolean needsRefresh() {
      // True whenever lastChecked equals today, even with entries present, and true with no
      // entries whatever lastChecked holds.
      String date = today();
      // already checked today, or nothing logged yet
      return date.equals(this.lastChecked) || this.entries.size() == 0;
   }

   // build the log string, put all pairs in a string buffer
   public final String buildLogString() {
      String date = today();
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < this.entries.size(); i++) {
         // Today's stored pair is skipped and replaced by a fixed count of 1 at the end, so
         // entries (d1,3) and (today,5) give "d1,3;" followed by today's date and ",1;".
         if (!date.equals(((Pair) this.entries.get(i)).first)) {
            stringBuffer.append((String) ((Pair) this.entries.get(i)).first);
            stringBuffer.append(",");
            stringBuffer.append(((Pair) this.entries.get(i)).second);
            stringBuffer.append(";");
         }
      }
      stringBuffer.append(date + "," + "1" + ";");
      return stringBuffer.toString();
   }

   // remove all expired log entries from entries list
   public final void removeOldEntries() {
      String date = today();
      // Walks backwards so that removing index i does not shift entries still to be visited;
      // afterwards only today's pair, if any, remains.
      for (int i = this.entries.size() - 1; i >= 0; i--) {
         if (!date.equals(((Pair) this.entries.get(i)).first)) {
            this.entries.remove(i);
         }
      }
   }

   // add a current date into entries list, or increment the second value
   public final void recordToday() {
      String date = today();
      for (int i = 0; i < this.entries.size(); i++) {
         if (date.equals(((Pair) this.entries.get(i)).first)) {
            Pair pair = (Pair) this.entries.get(i);
            // Counts are boxed Integers, so the pair is updated by storing a new Integer;
            // returning at the first match means a date is never added twice.
            pair.second = Integer.valueOf(((Integer) pair.second).intValue() + 1);
            return;
         }
      }
      this.entries.add(new Pair(date, Integer.valueOf(1)));
   }

   // marks the last checking date
   public final void markChecked() {
      // Same format and time zone as today(), so needsRefresh's equality check lines up.
      this.lastChecked =
         new SimpleDateFormat("yyyy-MM-dd").format(new Date());
   }

   // save the last checking date and entries into file system
   public final void saveLog() {
      File file = new File(context.getFilesDir(), "log");
      FileOutputStream fileOutputStream = null;
      try {
         fileOutputStream = new FileOutputStream(file);
         DataOutputStream dataOutputStream =
            new DataOutputStream(fileOutputStream);
         // A null check date is written as an empty string, since writeUTF needs a non-null value.
         dataOutputStream.writeUTF(this.lastChecked == null ? "" : this.lastChecked);
         // writeShort keeps only the low 16 bits, so the entry count must stay below 32768 to read
         // back as the same positive short.
         dataOutputStream.writeShort(this.entries.size());
         for (Object obj : this.entries) {
            Pair pair = (Pair) obj;
            dataOutputStream.writeUTF((String) pair.first);
            dataOutputStream.writeInt(((Integer) pair.second).intValue());
         }
         fileOutputStream.close();
      } catch (Exception ex) {
      } finally {
         if (fileOutputStream != null) {
            try {
               fileOutputStream.close();
            } catch (Exception e) {
            }
         }
      }
   }
}
