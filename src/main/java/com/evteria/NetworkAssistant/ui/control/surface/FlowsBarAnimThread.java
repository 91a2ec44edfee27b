/*
 * Animates a ResidualFlowsBar on a background thread. Every 50 ms it moves currentPercent toward
 * residualPercent and posts message 1001 to the bar's handler. The loop has no exit of its own: it
 * runs until something else sets bar.animThread to null. It keeps ticking after the target is
 * reached.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

final class FlowsBarAnimThread extends Thread {

    final ResidualFlowsBar bar;
    private float step = 4.0f;

    FlowsBarAnimThread(ResidualFlowsBar bar) {
        super();
        this.bar = bar;
    }

    @Override
    public final void run() {
        step = 1.0f;

        while (bar.animThread != null) {
            // The step runs 1.5, 2.0, 2.5 and so on; moves are truncated to int, so 80 toward 50
            // first becomes (int) 78.5 = 78.
            step = (float) (step + 0.5);

            // This is checked before moving, so setListener(null) first runs on the tick after the
            // bar lands, and then on every later tick.
            if (bar.currentPercent == bar.residualPercent) {
                bar.setListener(null);
            }

            if (bar.currentPercent > bar.residualPercent) {
            	bar.currentPercent = (int) (bar.currentPercent - step);
                // Clamp so an overshooting step stops exactly on the target.
                if (bar.currentPercent <= bar.residualPercent) {
                	bar.currentPercent = bar.residualPercent;
                }
            } else if (bar.currentPercent < bar.residualPercent) {
            	bar.currentPercent = (int) (bar.currentPercent + step);
                if (bar.currentPercent >= bar.residualPercent) {
                	bar.currentPercent = bar.residualPercent;
                }
            }

            bar.handler.sendEmptyMessage(1001);

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }
}
