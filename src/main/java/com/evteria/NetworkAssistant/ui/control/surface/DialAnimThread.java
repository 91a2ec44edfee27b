/*
 * Animates a GPRSDialView on a background thread. Every 50 ms it moves usedBytes and needleAngle
 * with GPRSDialView.stepToward and posts message 0 to the view's handler for a redraw. It stops
 * when the view clears animationThread, or when both values reach their targets, in which case it
 * clears that field itself.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

final class DialAnimThread extends Thread {

    final GPRSDialView view;
    private float step = 4.0f;

    DialAnimThread(GPRSDialView view) {
        super();
        this.view = view;
    }

    @Override
    public final void run() {
        // The step restarts at 1.0 on each run and grows by 0.5 per tick (1.5, 2.0, 2.5), so the
        // motion speeds up.
        step = 1.0f;
        while (view.animationThread != null) {
            step += 0.5f;
            view.usedBytes = GPRSDialView.stepToward(view.usedBytes, view.needlePosition, step);
            view.needleAngle = GPRSDialView.stepToward(view.needleAngle, view.needleTarget, step);
            // The message is sent before the stop check, so the final position is also drawn.
            view.animationHandler.sendEmptyMessage(0);
            
            if (view.usedBytes == view.needlePosition && view.needleAngle == view.needleTarget) {
                view.animationThread = null;
                break;
            }

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }
}
