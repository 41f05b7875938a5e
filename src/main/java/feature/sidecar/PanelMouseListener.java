package feature.sidecar;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Hover tracking of a gradient tab panel: entering lights the panel up to its brightest shade and
 * shows its button; leaving hides the button and lets {@link SidecarAnimator} fade it back.
 */
class PanelMouseListener extends MouseAdapter {
    final GradientTabPanel panel;
    final Component button;

    PanelMouseListener(GradientTabPanel panel, Component button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        GradientTabPanel.setHovered(panel, true);
        if (GradientTabPanel.hasButton(panel)) {
            button.setVisible(true);
        }
        int brightest = SidecarListPanel.highlightColors().length - 1;
        while (GradientTabPanel.getState(panel) < brightest) {
            GradientTabPanel.incrementState(panel);
        }
        panel.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Moving onto the label or button inside the panel is not leaving it.
        Component source = e.getComponent();
        if (source != null && panel.isShowing()) {
            java.awt.Point p = SwingUtilities.convertPoint(source, e.getPoint(), panel);
            if (panel.contains(p)) {
                return;
            }
        }
        GradientTabPanel.setHovered(panel, false);
        button.setVisible(false);
        DelayedTask.schedule(100, new SidecarAnimator(this));
    }
}
