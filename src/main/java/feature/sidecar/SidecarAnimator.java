/*
 * Fades the highlight of a PanelMouseListener's panel, rescheduling itself through DelayedTask
 * until the state is back at rest.
 */
package feature.sidecar;

import twslaunch.jutils.thread.DelayedTask;

class SidecarAnimator implements Runnable {
    final PanelMouseListener holder;

    SidecarAnimator(PanelMouseListener anc) {
        this.holder = anc;
    }

    // Steps the panel's highlight back toward its resting state every 100 ms while the mouse stays away.
    @Override
    public void run() {
        int[] gateFlags = ListBaseSidecarWindow.getGateFlags();
        // pollInterval first holds the hover flag, 1 when hovered, before it becomes the delay.
        int pollInterval = GradientTabPanel.isHovered(this.holder.panel) ? 1 : 0;
        if (gateFlags == null) {
            if (pollInterval != 0) {
                return;
            }
            int state = GradientTabPanel.getState(this.holder.panel);
            // Example: a state of 4 with a rest of 2 steps to 3 and then 2, and the third run
            // stops.
            if (state <= GradientTabPanel.resolveState(this.holder.panel)) {
                return;
            }
            GradientTabPanel.decrementState(this.holder.panel);
            pollInterval = 100;
        }
        DelayedTask.schedule(pollInterval, this);
        this.holder.panel.repaint();
    }
}
