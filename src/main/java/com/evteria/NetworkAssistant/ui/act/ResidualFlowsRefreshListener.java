package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

/**
 * The residual flows screen's set-plan button (shown while no plan is set) opens ActFirstSet. The
 * selected index is ignored.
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
