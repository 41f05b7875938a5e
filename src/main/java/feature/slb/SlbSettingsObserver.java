package feature.slb;

import trader.configuration.data.ConfigObserver;

/**
 * The panel's listener on its SLB settings: a change of the settings (e.g. the return/recall
 * filter) shows the rows again and sets the buttons for the selection.
 */
class SlbSettingsObserver implements ConfigObserver {
    final SlbPanel panel;

    SlbSettingsObserver( SlbPanel panel) {
        this.panel = panel;
    }

    @Override
    public void refresh() {
        SlbPanel.getModel( panel).fireChanged();
        SlbPanel.refreshButtons( panel);
    }
}
