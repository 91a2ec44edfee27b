/*
 * Vertical list of app compression results built by hand. setItems inflates one listitem_speed row
 * per map in the list and fills in the name, before and after sizes, two flag fields and the bytes
 * saved. A thin divider goes between rows. An empty list shows a single placeholder row instead.
 * The private formatSize helper turns a byte count into a "number,unit" string that each caller
 * either joins or splits. The view fields are reused for each row, so after setItems they refer to
 * the last row built.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import unnamed.FontCache;

public class CompressAppList
  extends LinearLayout
{
  private List items;
  private TextView nameView;
  private TextView savedView;
  private TextView sizeView;
  private TextView extraView;
  private TextView detailView;
  private ImageView iconView;
  private ImageView secondIconView;
  private Context context;
  private float density;
  private View rowView;
  private LinearLayout.LayoutParams rowParams;
  private int rowHeight;
  private LayoutInflater inflater;
  
  public CompressAppList(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    inflater = LayoutInflater.from(context);
    setOrientation(1);
    setGravity(16);
    density = getResources().getDisplayMetrics().density;
    // Rows are 66dp tall; at density 2.0 that is 132 px.
    rowHeight = ((int)(66.0F * density));
  }
  
  // Returns "<value>,<unit>" so callers can split number and unit
  private static String formatSize(String paramString)
  {
    if (paramString == null) {
      return "0.00";
    }
    Double localDouble = Double.valueOf(paramString);
    DecimalFormat localDecimalFormat = new DecimalFormat("#");
    if (localDouble.doubleValue() / 1024.0D / 1024.0D >= 1.0D) {
      return localDecimalFormat.format(localDouble.doubleValue() / 1024.0D / 1024.0D) + ",MB";
    }
    if (localDouble.doubleValue() / 1024.0D >= 1.0D) {
      return localDecimalFormat.format(localDouble.doubleValue() / 1024.0D) + ",KB";
    }
    return paramString + ",B";
  }
  
  public final void setItems(List paramList)
  {
    items = paramList;
    // Old rows are removed first, so each call rebuilds the list from scratch; paramList must not
    // be null.
    removeAllViews();
    if (items.size() > 0)
    {
      int i = 0;
      while (i < items.size())
      {
        rowView = inflater.inflate(R.layout.listitem_speed, null);
        nameView = ((TextView)rowView.findViewById(R.id.tv1));
        sizeView = ((TextView)rowView.findViewById(R.id.tv2));
        extraView = ((TextView)rowView.findViewById(R.id.tv3));
        detailView = ((TextView)rowView.findViewById(R.id.tv4));
        savedView = ((TextView)rowView.findViewById(R.id.tv5));
        nameView.setTypeface(FontCache.getBoldTypeface(context));
        sizeView.setTypeface(FontCache.getRegularTypeface(context));
        extraView.setTypeface(FontCache.getBoldTypeface(context));
        detailView.setTypeface(FontCache.getBoldTypeface(context));
        savedView.setTypeface(FontCache.getBoldTypeface(context));
        iconView = ((ImageView)rowView.findViewById(R.id.img1));
        secondIconView = ((ImageView)rowView.findViewById(R.id.img2));
        // Each entry maps ImgUrl to a Drawable and the other keys to values. BeforeShrink and
        // AfterShrink must be String byte counts, because they are cast to String and parsed as
        // Long.
        Map localMap = (Map)items.get(i);
        Drawable localDrawable = (Drawable)localMap.get("ImgUrl");
        if (localDrawable != null) {
          iconView.setImageDrawable(localDrawable);
        }
        nameView.setText(String.valueOf(localMap.get("SoftwareName")));
        // Commas are stripped, so the sizes read like "3MB" and "2MB".
        sizeView.setText("压缩前:" + formatSize(localMap.get("BeforeShrink").toString()).replace(",", "") + " 压缩后:" + formatSize(localMap.get("AfterShrink").toString()).replace(",", ""));
        extraView.setText(localMap.get("IsMirror").toString() + " " + localMap.get("IsSpecial").toString());
        // Saved bytes are before minus after, e.g. 3145728 - 2097152 = 1048576, which formats as
        // "1,MB" and is split into a large bold number and its unit.
        String str = formatSize(String.valueOf(Long.valueOf((String)localMap.get("BeforeShrink")).longValue() - Long.valueOf((String)localMap.get("AfterShrink")).longValue()));
        savedView.setText(Html.fromHtml("<font color=#b7f902><b><big><big>" + str.split(",")[0] + "</big></big></b>" + str.split(",")[1] + "</font>"));
        rowParams = new LinearLayout.LayoutParams(-1, rowHeight);
        rowParams.setMargins((int)(7.0F * density), 0, 0, 0);
        addView(rowView, rowParams);
        // Dividers, 2 px tall, go only between rows, never after the last.
        if (i < items.size() - 1)
        {
          View localLine = new View(context);
          localLine.setBackgroundResource(R.drawable.img_line);
          rowParams = new LinearLayout.LayoutParams(-1, 2);
          addView(localLine, rowParams);
        }
        i += 1;
      }
      return;
    }
    rowView = inflater.inflate(R.layout.listitem_speed, null);
    secondIconView = ((ImageView)rowView.findViewById(R.id.img2));
    secondIconView.setBackgroundResource(R.drawable.bg_speed_list);
    addView(rowView);
  }
}
