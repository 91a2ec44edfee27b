/*
 * ListView set up with no fading edge, no cache colour hint, the line_virtual_h drawable as
 * divider and scrollbars overlaid outside the padding. It also offers a public static formatSize
 * that turns a byte count into a "number,unit" string.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evteria.NetworkAssistant.R;

import java.text.DecimalFormat;

public class CompressDetailListView
  extends ListView
{
  public static AbsListView.LayoutParams defaultLayoutParams = new AbsListView.LayoutParams(-1, -1);
  /**
   * This field is static, so every new instance overwrites it with the application context's
   * density.
   */
  public static float density;
  private final int padding = 20;
  private Context context;
  
  public CompressDetailListView(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    setFadingEdgeLength(0);
    setDivider(getResources().getDrawable(R.drawable.line_virtual_h));
    setCacheColorHint(0);
    setScrollBarStyle(33554432);
    density = context.getApplicationContext().getResources().getDisplayMetrics().density;
    setClickable(false);
  }
  
  /**
   * The argument must be numeric text, or Double.valueOf throws. For example, "2097152" gives
   * "2,MB" and "800" gives "800,B".
   */
  public static String formatSize(String paramString)
  {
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
}
