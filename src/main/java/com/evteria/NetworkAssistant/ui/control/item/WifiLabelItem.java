/*
 * BaseListItem subclass that adds only a public WEIGHTS array of three equal 1.0 values.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;

public class WifiLabelItem extends BaseListItem
{
    public static final float[] WEIGHTS = new float[]{1.0F, 1.0F, 1.0F};

    public WifiLabelItem(Context context)
    {
        super(context);
    }
}
