/*
 * Firewall variant of the compressed-app list, drawn on a bg_quicken_firewall background. setItems
 * inflates one listitem_speed_for_firewall row per map, showing icon, name, version and bytes
 * saved, with a divider between rows. An empty list shows a single placeholder row. The size
 * formatting is written inline and yields the same "number,unit" string as the formatSize helpers.
 * The row fields are overwritten for each row and end up pointing at the last one.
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

public class CompressAppListForFireWall
  extends LinearLayout
{
  private List items;
  private TextView nameView;
  private TextView sizeView;
  private TextView versionView;
  private ImageView iconView;
  private ImageView secondIconView;
  private Context context;
  private float density;
  private View rowView;
  private LinearLayout.LayoutParams rowParams;
  private int rowHeight;
  private LayoutInflater inflater;
  
  public CompressAppListForFireWall(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    inflater = LayoutInflater.from(context);
    setOrientation(1);
    setGravity(16);
    setBackgroundResource(R.drawable.bg_quicken_firewall);
    density = getResources().getDisplayMetrics().density;
    rowHeight = ((int)(66.0F * density));
  }
  
  public final void setItems(List paramList)
  {
    items = paramList;
    // Previous rows are cleared, so every call rebuilds the whole list; paramList must not be
    // null.
    removeAllViews();
    if (items.size() <= 0)
    {
      rowView = inflater.inflate(R.layout.listitem_speed_for_firewall, null);
      secondIconView = ((ImageView)rowView.findViewById(R.id.img2));
      secondIconView.setBackgroundResource(R.drawable.bg_speed_list);
      addView(rowView);
      return;
    }
    int i = 0;
    while (i < items.size())
    {
      rowView = inflater.inflate(R.layout.listitem_speed_for_firewall, null);
      nameView = ((TextView)rowView.findViewById(R.id.tv1));
      versionView = ((TextView)rowView.findViewById(R.id.tv2));
      sizeView = ((TextView)rowView.findViewById(R.id.tv5));
      nameView.setTypeface(FontCache.getBoldTypeface(context));
      versionView.setTypeface(FontCache.getRegularTypeface(context));
      sizeView.setTypeface(FontCache.getBoldTypeface(context));
      iconView = ((ImageView)rowView.findViewById(R.id.img1));
      secondIconView = ((ImageView)rowView.findViewById(R.id.img2));
      Map localMap = (Map)items.get(i);
      Drawable localDrawable = (Drawable)localMap.get("ImgUrl");
      if (localDrawable != null) {
        iconView.setImageDrawable(localDrawable);
      }
      nameView.setText(String.valueOf(localMap.get("SoftwareName")));
      versionView.setText("版本:" + localMap.get("Version"));
      // Saved bytes are parsed as int here, so each count must fit in an int; e.g. "5000" minus
      // "1904" gives "3096".
      String str = String.valueOf(Integer.valueOf((String)localMap.get("BeforeShrink")).intValue() - Integer.valueOf((String)localMap.get("AfterShrink")).intValue());
      String localSizeText;
      if (str == null)
      {
        localSizeText = "0.00";
      }
      else
      {
        Double localDouble = Double.valueOf(str);
        DecimalFormat localDecimalFormat = new DecimalFormat("#");
        // Rounded with DecimalFormat("#"): 3096 / 1024 is about 3.02, giving "3,KB". Below 1024
        // the raw count is kept with a B unit.
        if (localDouble.doubleValue() / 1024.0D / 1024.0D >= 1.0D) {
          localSizeText = localDecimalFormat.format(localDouble.doubleValue() / 1024.0D / 1024.0D) + ",MB";
        } else if (localDouble.doubleValue() / 1024.0D >= 1.0D) {
          localSizeText = localDecimalFormat.format(localDouble.doubleValue() / 1024.0D) + ",KB";
        } else {
          localSizeText = str + ",B";
        }
      }
      // The number sits inside the coloured bold font tag while the unit is outside it, so only
      // the figure gets the highlight colour.
      sizeView.setText(Html.fromHtml("<font color=#b7f902><b><big><big>" + localSizeText.split(",")[0] + "</big></big></b></font>" + localSizeText.split(",")[1]));
      // Each row is 66dp tall with a 7dp left margin.
      rowParams = new LinearLayout.LayoutParams(-1, rowHeight);
      rowParams.setMargins((int)(7.0F * density), 0, 0, 0);
      addView(rowView, rowParams);
      if (i < items.size() - 1)
      {
        View localLine = new View(context);
        localLine.setBackgroundResource(R.drawable.img_line);
        rowParams = new LinearLayout.LayoutParams(-1, 2);
        addView(localLine, rowParams);
      }
      i += 1;
    }
  }
}
