package twslaunch.jclient;

import javax.swing.JPanel;

/**
 * A part of a login form whose fields depend on the trading mode. It builds its fields in
 * {@link #rebuild()}, again whenever the mode changes, and drops them on cleanup.
 */
public abstract class TradingModePanel extends JPanel {

    protected TradingModePanel() {
        setOpaque( false);
    }

    /** Fills the panel with the fields for the current mode. */
    protected abstract void rebuild();

    /** The trading mode changed: the fields are built again. */
    public void onTradingModeChanged() {
        rebuild();
        revalidate();
        repaint();
    }

    /** Drops the fields, e.g. before the form is built anew. */
    public void cleanup() {
        removeAll();
    }
}
