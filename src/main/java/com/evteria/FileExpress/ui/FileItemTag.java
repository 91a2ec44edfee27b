/*
 * Plain holder of one file row's check and thumbnail views, its path and its modification time.
 */
package com.evteria.FileExpress.ui;

import android.widget.ImageView;

public final class FileItemTag
{
  public ImageView checkView;
  public String filePath;
  public long modifiedTime;
  public ImageView thumbView;
}
