package com.evteria.compress.act;

import android.content.DialogInterface;

/**
 * Dialog button listener tied to an ActCompressInstallProxy; the button index is ignored.
 */
final class InstallProxyClickListener
  implements DialogInterface.OnClickListener
{
  final ActCompressInstallProxy proxy;

  InstallProxyClickListener(ActCompressInstallProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog just closes; no further action is taken.
  }
}
