/*
 * Shares the residual flow screen to Weibo: it saves a screenshot to a file, then opens
 * ActSinaWeiboShare with the picture path and preset text.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import java.io.File;

import unnamed.ScreenCapture;

final class ResidualFlowsShareListener implements View.OnClickListener
{
    final ActResidualFlows flows;

    ResidualFlowsShareListener(ActResidualFlows flows)
    {
        this.flows = flows;
    }

    @Override
    public final void onClick(View view)
    {
        // needRefresh acts as a guard: the first click sets it, and any click while it stays true
        // does nothing.
        if(!flows.needRefresh)
        {
            flows.needRefresh = true;
            String filePath;
            // With external storage mounted, the file goes to wali/residualflow.dat under its
            // root; otherwise it goes to residualflow.dat in the app's files directory.
            if(Environment.getExternalStorageState().equals("mounted"))
            {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                filePath = (new StringBuilder(String.valueOf(filePath))).append("/wali/residualflow.dat").toString();
            } else
            {
                filePath = new File(flows.getApplicationContext().getFilesDir(), "residualflow.dat").getAbsolutePath();
            }
            ScreenCapture.saveToFile(flows, filePath);
            Intent intent = new Intent(flows, ActSinaWeiboShare.class);
            intent.putExtra("type", 1);
            intent.putExtra("page", 4);
            intent.putExtra("picpath", filePath);
            intent.putExtra("text", flows.getResources().getString(R.string.weibo_residualflow_text));
            flows.startActivity(intent);
        }
    }
}
