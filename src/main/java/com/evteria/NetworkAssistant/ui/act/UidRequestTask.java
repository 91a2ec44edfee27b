/*
 * Runnable that submits an apply-code request for ActApplyCode and reports the outcome by sending
 * an empty message to the activity's handler: 1000 on success, 1001 on failure. It first makes
 * sure a UID exists, fetching it with RemoteApi and caching it in PreferenceStore on first use. It
 * then sends an ApplyCodeRequest built from the email field text and the invite code through
 * MessageSender, expecting an IgnoredResponse.
 */
package com.evteria.NetworkAssistant.ui.act;

import unnamed.ApplyCodeRequest;
import unnamed.Holder;
import unnamed.IgnoredResponse;
import unnamed.MessageSender;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;
import unnamed.ShrinkApi;

final class UidRequestTask
  implements Runnable
{
  final ApplyCodeSubmitListener submitListener;
  
  UidRequestTask(ApplyCodeSubmitListener paramApplyCodeSubmitListener)
  {
    submitListener = paramApplyCodeSubmitListener;
  }
  
  @Override
  public final void run()
  {
    PreferenceStore localPreferenceStore = PreferenceStore.getInstance();
    Holder localHolder = new Holder(0);
    String localUid;
    // Request a UID on first use and cache it
    if (localPreferenceStore.getString("UID") == null)
    {
      localUid = RemoteApi.fetchString(submitListener.applyCode, localPreferenceStore, localHolder);
      // The holder starts at 0. A -1 left in it by the fetch counts as failure, as does a null
      // UID, and nothing is cached in either case.
      if (((Integer)localHolder.getValue()).intValue() == -1)
      {
        submitListener.applyCode.handler.sendEmptyMessage(1001);
        return;
      }
      if (localUid == null)
      {
        submitListener.applyCode.handler.sendEmptyMessage(1001);
        return;
      }
      localPreferenceStore.putString("UID", localUid);
      localPreferenceStore.commit();
    }
    else
    {
      localUid = localPreferenceStore.getString("UID");
    }
    if (localUid != null)
    {
      ActApplyCode localActApplyCode = submitListener.applyCode;
      String str = submitListener.applyCode.emailInput.getText().toString();
      String localExtra = submitListener.applyCode.inviteCode;
      ApplyCodeRequest localRequest = new ApplyCodeRequest(localActApplyCode, localPreferenceStore, str, localExtra);
      IgnoredResponse localResponse = (IgnoredResponse)new MessageSender(localActApplyCode, null, new ShrinkApi()).send(localRequest, IgnoredResponse.class);
      // A null response or a return code of 1 both become -1; only code 0 counts as success.
      int i = (localResponse != null && localResponse.getReturnCode() != 1) ? localResponse.getReturnCode() : -1;
      if (i == 0) {
        submitListener.applyCode.handler.sendEmptyMessage(1000);
      } else {
        submitListener.applyCode.handler.sendEmptyMessage(1001);
      }
    }
  }
}
