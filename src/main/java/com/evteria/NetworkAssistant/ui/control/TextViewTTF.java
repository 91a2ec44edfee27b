/*
 * TextView that applies the regular typeface from FontCache as soon as it is constructed, so
 * callers need not set it.
 */
package com.evteria.NetworkAssistant.ui.control;

import android.content.Context;
import android.widget.TextView;

import unnamed.FontCache;

public class TextViewTTF
  extends TextView
{
  public TextViewTTF(Context paramContext)
  {
    super(paramContext);
    setTypeface(FontCache.getRegularTypeface(paramContext));
  }
}
