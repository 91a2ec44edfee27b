/*
 * Posts one status-bar notification for a given intent. The constructor only stores the texts, the
 * intent, an optional custom RemoteViews and the NotificationManager. send() creates the
 * Notification and its PendingIntent on first use, refreshes content and flags, and posts under a
 * fixed id, so repeated sends update one notification in place.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evteria.NetworkAssistant.R;

public final class StatusNotifier
{
  PendingIntent pendingIntent;
  private Context context;
  private Notification notification;
  private NotificationListener listener;
  private RemoteViews contentView;
  private String contentText;
  private Intent intent;
  /**
   * Every instance uses this id, so a send from any instance replaces whatever another one posted.
   */
  private int notificationId = 1090723;
  private int iconRes;
  private boolean ongoing;
  private NotificationManager notificationManager;
  private String tickerText;

  public StatusNotifier(Context context, Intent intent, int num, String tickerText, String contentText, NotificationListener listener, boolean ongoing, RemoteViews contentView)
  {
    this.context = context;
    this.intent = intent;
    this.iconRes = R.drawable.icon;
    this.tickerText = tickerText;
    this.contentText = contentText;
    this.ongoing = ongoing;
    this.listener = listener;
    this.contentView = contentView;
    this.notificationManager = ((NotificationManager)context.getSystemService("notification"));
  }

  public final boolean send()
  {
    try
    {
      // Created only on the first send; later sends reuse the same objects.
      if (this.notification == null)
      {
        this.pendingIntent = PendingIntent.getActivity(this.context, 0, this.intent, 134217728);
        this.notification = new Notification(this.iconRes, this.tickerText, System.currentTimeMillis());
      }
      if (this.pendingIntent != null)
      {
        if (this.contentView == null)
        {
          this.notification.tickerText = this.tickerText;
          this.notification.setLatestEventInfo(this.context, this.tickerText, this.contentText, this.pendingIntent);
        }
        else
        {
          this.notification.setLatestEventInfo(this.context, null, null, this.pendingIntent);
          // Assigned after setLatestEventInfo, which also sets contentView, so the custom layout
          // is what shows.
          this.notification.contentView = this.contentView;
        }
      }

      // Bit 16 is cleared or set on every send, so the flags follow the current ongoing value.
      if (!this.ongoing) {
        this.notification.flags &= -17;
      } else {
        this.notification.flags |= 16;
      }
      this.notificationManager.notify(this.notificationId, this.notification);
      return true;
    }
    catch (Exception localException)
    {

    }
    return false;
  }
}
