/*
 * Appends one log row holding the current time in milliseconds and the given text through the
 * ContentResolver; any Exception is swallowed, so the caller never learns of a failed insert.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.evteria.NetworkAssistant.provider.OplogContract;

import java.util.Calendar;

public final class LogWriter
{
  public static void insertLog(Context paramContext, String paramString)
  {
    try
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("date", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
      localContentValues.put("log", paramString);
      paramContext.getContentResolver().insert(OplogContract.CONTENT_URI, localContentValues);
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
