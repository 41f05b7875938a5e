package feature.configure.data_holders.layout;

import javax.swing.JPanel;

/**
 * A panel of the layout settings that may be active: while it is, its lists preview the
 * selected layout's colors.
 */
public abstract class LayoutPanelHandle extends JPanel {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    /** Turns the preview on or off and repaints, so the rows follow at once. */
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            repaint();
        }
    }
}
