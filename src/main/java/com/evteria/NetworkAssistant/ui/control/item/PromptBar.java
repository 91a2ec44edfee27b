/*
 * Shows a traffic status label made of a colored light icon and a text. setStatus converts the
 * TrafficStatus to a case number through a lazily built table. From that number it picks the text
 * color, the string from statusTextIds and the icon from statusIconIds; both arrays are indexed by
 * case number minus one. The constructor starts in STATUS_NOTSET. For STATUS_OVERFLOW_DAY the text
 * is filled by setOverflowText, which formats the overflow string with a value from the caller.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class PromptBar extends RelativeLayout
{
    private TrafficStatus status;
    private ImageView icon;
    private TextView text;
    /**
     * Maps a status ordinal to its case number for setStatus and setOverflowText; it is built on
     * first use.
     */
    private static int statusOrdinalMap[];


    /**
     * Fills a table sized to TrafficStatus.values() with 1 to 5 for the five named statuses. Each
     * assignment has its own NoSuchFieldError catch, so a constant that is not present leaves its
     * slot at 0, which the switches send to default. The result is cached in statusOrdinalMap.
     */
    private static int[] getStatusOrdinalMap()
    {
        int ai[] = statusOrdinalMap;
        if (ai == null)
        {
            ai = new int[TrafficStatus.values().length];
            try
            {
                ai[TrafficStatus.STATUS_ADEQUATE.ordinal()] = 2;
            }
            catch (NoSuchFieldError nosuchfielderror) { }
            try
            {
                ai[TrafficStatus.STATUS_INADEQUATE.ordinal()] = 3;
            }
            catch (NoSuchFieldError nosuchfielderror1) { }
            try
            {
                ai[TrafficStatus.STATUS_NOTSET.ordinal()] = 1;
            }
            catch (NoSuchFieldError nosuchfielderror2) { }
            try
            {
                ai[TrafficStatus.STATUS_NULL.ordinal()] = 4;
            }
            catch (NoSuchFieldError nosuchfielderror3) { }
            try
            {
                ai[TrafficStatus.STATUS_OVERFLOW_DAY.ordinal()] = 5;
            }
            catch (NoSuchFieldError nosuchfielderror4) { }
            statusOrdinalMap = ai;
        }
        return ai;
    }

    /**
     * Order follows the case numbers: index 0 for case 1 (not set) through index 4 for case 5
     * (overflow).
     */
    public static final int[] statusTextIds =
    {
        R.string.status_gprs_notset, R.string.status_gprs_adequate,
        R.string.status_gprs_inadequate, R.string.status_gprs_null, R.string.status_gprs_overflow
    };

    /**
     * Yellow for not set and inadequate, green for adequate, red for null and overflow.
     */
    public static final int statusIconIds[] =
    {
        R.drawable.ic_light_yellow, R.drawable.ic_light_green, R.drawable.ic_light_yellow,
        R.drawable.ic_light_red, R.drawable.ic_light_red
    };
    private LayoutParams params;

    public PromptBar(Context context)
    {
        super(context);
        setBackgroundResource(R.drawable.bg_label);

        float density = getResources().getDisplayMetrics().density;

        this.icon = new ImageView(context);
        // Id 1 lets the text be placed RIGHT_OF the icon.
        this.icon.setId(1);
        this.params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins((int)(10F * density), 0, (int)(10F * density), 0);
        this.addView(this.icon, this.params);

        this.text = new TextViewTTF(context);
        this.text.setTextSize(14.0F);
        // Long status text is cut with an ellipsis at the end.
        this.text.setEllipsize(TextUtils.TruncateAt.END);
        this.params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.params.addRule(RelativeLayout.RIGHT_OF, 1);
        this.addView(this.text, this.params);
        // Must come after icon and text are built, since setStatus writes to both.
        this.setStatus(TrafficStatus.STATUS_NOTSET);
    }

    public final void setStatus(TrafficStatus trafficstatus)
    {
        this.status = trafficstatus;
        // For example, STATUS_ADEQUATE maps to 2, giving green text, statusTextIds[1] and
        // statusIconIds[1].
        switch (getStatusOrdinalMap()[this.status.ordinal()])
        {
            default:
                break;

            case 1:
                this.text.setTextColor(this.getResources().getColor(R.color.monitor_statustext_yellow));
                this.text.setText(statusTextIds[0]);
                this.icon.setImageResource(statusIconIds[0]);
                break;

            case 2:
                this.text.setTextColor(this.getResources().getColor(R.color.monitor_statustext_green));
                this.text.setText(statusTextIds[1]);
                this.icon.setImageResource(statusIconIds[1]);
                break;

            case 3:
                this.text.setTextColor(this.getResources().getColor(R.color.monitor_statustext_yellow));
                this.text.setText(statusTextIds[2]);
                this.icon.setImageResource(statusIconIds[2]);
                break;

            case 4:
                this.text.setTextColor(this.getResources().getColor(R.color.monitor_statustext_red));
                this.text.setText(statusTextIds[3]);
                this.icon.setImageResource(statusIconIds[3]);
                break;

            // Sets only the color and icon; the text comes from setOverflowText.
            case 5:
                this.text.setTextColor(this.getResources().getColor(R.color.monitor_statustext_red));
                this.icon.setImageResource(statusIconIds[4]);
                break;
        }
    }

    /**
     * Only case 5 acts: the string statusTextIds[4] is formatted with s as its argument. Any other
     * status leaves the text as it is.
     */
    public final void setOverflowText(TrafficStatus trafficstatus, String s)
    {
        switch (getStatusOrdinalMap()[trafficstatus.ordinal()])
        {
            default:
                break;

            case 5:
                this.text.setText(this.getResources().getString(statusTextIds[4], s));
                break;
        }
    }
}
