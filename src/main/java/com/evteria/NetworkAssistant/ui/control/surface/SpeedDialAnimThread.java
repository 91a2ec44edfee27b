/*
 * Animates a SpeedDialView on a background thread. Every 50 ms it moves pointerAngle with
 * view.stepAngle and posts a redraw message. It stops when the view is hidden or the pointer
 * reaches targetAngle, and it clears view.animThread on either exit.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

final class SpeedDialAnimThread extends Thread {

    final SpeedDialView view;
    float speed = 10.0f;
    float acceleration = -1.0f;
    
    SpeedDialAnimThread(SpeedDialView view) {
        super();
        this.view = view;
    }

    @Override
    public final void run() {
        speed = 1.0f;
        acceleration = -0.5f;

        while (!view.hidden) {
            // The speed never rises above the floor: 1.0 - 0.5 = 0.5 clamps to 1.5, then 1.5 - 0.5
            // = 1.0 clamps to 1.5 again.
            speed += acceleration;
            if (speed < 1.5) {
                speed = 1.5f;
            }
            view.pointerAngle = view.stepAngle(view.pointerAngle, view.targetAngle, speed);
            view.handler.sendEmptyMessage(0);
            
            if (view.pointerAngle == view.targetAngle) {
            	break;
            }
            
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
        view.animThread = null;
    }
}
