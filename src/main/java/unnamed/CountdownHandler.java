/*
 * Drives the CutTimerDialog countdown on the thread whose Looper it was created on. Each message 1
 * lowers owner.countdown by one, redraws the big number followed by the second content line, and
 * reschedules itself one second later. Once the count is zero or below, it clicks the positive
 * button if that button is enabled, or otherwise only enables it, and stops rescheduling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.evteria.NetworkAssistant.R;

final class CountdownHandler extends Handler {

        final CutTimerDialog owner;

        CountdownHandler(CutTimerDialog cuttimerdialog) {
                super();
                owner = cuttimerdialog;
        }

        @Override
        public final void handleMessage(Message message) {
                switch (message.what) {
                default:
                        break;

                case 1:
                        // Terminal tick: with the count starting at 30 and the first tick after
                        // 200ms, the count reaches 0 about 29.2s in, so this branch runs about
                        // 30.2s after startCountdown.
                        if (owner.countdown <= 0) {
                                if (owner.positiveButton != null) {
                                    if(owner.positiveButton.isEnabled())
                                		owner.positiveButton.performClick();
                                    else
                                        owner.positiveButton.setEnabled(true);
                                }
                                break;
                        }
                        CutTimerDialog cuttimerdialog = owner;
                        cuttimerdialog.countdown = cuttimerdialog.countdown - 1;
                        // A null button, as after resetPositiveButton, skips the redraw, but ticks
                        // keep coming until the count reaches zero.
                        if (owner.positiveButton != null) {
                                String s = (new StringBuilder("<big><big>")).append(String.valueOf(owner.countdown)).append("</big></big>").toString();
                                owner.messageView.setText(Html.fromHtml((new StringBuilder(String.valueOf(s))).append(owner.resources.getString(R.string.cut_timer_dialog_content_line2)).toString()));
                        }
                        owner.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                        break;
                }
        }
}
