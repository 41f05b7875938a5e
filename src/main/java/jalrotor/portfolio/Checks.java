package jalrotor.portfolio;

import javax.swing.SwingUtilities;

import belvalio.event.SettingsListener;

/** Applies synced settings to the portfolio table of a section when they change. */
class Checks implements SettingsListener {
    private final PortfolioPanel panel;

    Checks(PortfolioPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSettingsChanged() {
        SwingUtilities.invokeLater(() -> panel.getTable().applySettings());
    }
}
