package com.evteria.FileExpress.ui;

import com.evteria.FileExpress.data.TStatusData;

/**
 * Callbacks that TransferManager makes on the top activity of its stack, for data changes,
 * transfer progress and transfer status.
 */
public abstract interface TransStatusListener
{
  public abstract void onDataChanged(boolean paramBoolean);

  public abstract void onTransProgress(int paramInt1, int paramInt2);

  public abstract void onTransStatusChanged(TStatusData paramTStatusData);
}
