/*
 * Back button listener that finishes ActResidualFlows, whatever view was clicked.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class ResidualFlowsBackListener implements View.OnClickListener
{
    final ActResidualFlows flows;

    ResidualFlowsBackListener(ActResidualFlows flows)
    {
        this.flows = flows;
    }

    @Override
    public final void onClick(View view)
    {
        flows.finish();
    }
}
