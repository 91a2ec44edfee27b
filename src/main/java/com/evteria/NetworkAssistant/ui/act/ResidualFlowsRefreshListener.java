package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

/**
 * Refreshes the residual flows screen. The selected index is ignored.
 */
final class ResidualFlowsRefreshListener implements WelcomeSelectListener
{
    final ActResidualFlows flows;

    ResidualFlowsRefreshListener(ActResidualFlows flows)
    {
        this.flows = flows;
    }

    @Override
    public final void onSelect(int index)
    {
        flows.openFirstSet();
    }
}
