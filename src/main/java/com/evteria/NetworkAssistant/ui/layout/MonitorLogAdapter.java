/*
 * Feeds MonitorLogLayout.entries to a list. For each position it builds or reuses a
 * MonitorLogListItem row and fills its time and title views. Entries from earlier today get a
 * relative time, and all others get a month-day date. All calendar work uses the default time zone
 * and locale, and item ids are the positions.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteria.NetworkAssistant.ui.control.item.MonitorLogHolder;
import com.evteria.NetworkAssistant.ui.control.item.MonitorLogListItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.CodeLabelPair;

/**
 * Adapter over layout.entries. Each CodeLabelPair holds a timestamp in milliseconds as its code
 * and the message text as its label.
 */
final class MonitorLogAdapter extends BaseAdapter {
    final MonitorLogLayout layout;
    /**
     * The pattern gives the month and day numbers without zero padding and without a year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

    MonitorLogAdapter(MonitorLogLayout layout) {
        this.layout = layout;
    }

    @Override
    public final int getCount() {
        return layout.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return layout.entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null)
            itemView = new MonitorLogListItem(layout.context);
        // The row's tag must be a MonitorLogHolder; a recycled view with any other tag fails this
        // cast.
        MonitorLogHolder holder = (MonitorLogHolder) itemView.getTag();
        CodeLabelPair entry = (CodeLabelPair) layout.entries.get(position);
        long time = entry.getCode();
        String label = entry.getLabel();
        TextView timeView = holder.timeView;
        // Builds the start of today by zeroing the time fields of the current instant.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        Calendar now = Calendar.getInstance();
        // The time elapsed since midnight; an entry counts as today only if it is no older than
        // this.
        long sinceMidnight = now.getTimeInMillis() - startOfDay.getTimeInMillis();
        // Negative for timestamps in the future, so those fail the check below and show as a date.
        long elapsed = now.getTimeInMillis() - time;
        String timeText;
        // Entries from today show a relative time, older ones a date
        if (elapsed <= sinceMidnight && elapsed > 0L) {
            // Integer division truncates. An entry 45000 ms old reads 45秒前, and one 90000 ms old
            // reads 1分钟前 because 90000/60000 is 1.
            if (elapsed < 60000L)
                timeText = elapsed / 1000L + "秒前";
            else if (elapsed < 3600000L)
                timeText = elapsed / 60000L + "分钟前";
            else if (elapsed < 86400000L)
                timeText = elapsed / 3600000L + "小时前";
            else
            {
                // Reuses the now calendar by moving it to the entry's time, since the current time
                // is no longer needed here. A day or more elapsed falls back to the date.
                now.setTimeInMillis(time);
                timeText = this.dateFormat.format(now.getTime());
            }
        } else {
            // Older or future entries go the same way: they reuse the now calendar at the entry's
            // time and format it as a month-day date.
            now.setTimeInMillis(time);
            timeText = this.dateFormat.format(now.getTime());
        }
        timeView.setText(timeText);
        holder.titleView.setText(label);
        return itemView;
    }
}
