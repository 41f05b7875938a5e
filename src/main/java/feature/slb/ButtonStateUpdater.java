package feature.slb;

/**
 * Keeps the panel's accept and reject buttons in step with the rows: the rerate model calls
 * update after every change of its data, since a change may answer the selected row.
 */
class ButtonStateUpdater {
    final SlbPanel panel;

    ButtonStateUpdater( SlbPanel panel) {
        this.panel = panel;
    }

    /** Enables or disables the buttons for the row selected now. */
    void update() {
        SlbPanel.refreshButtons( panel);
    }
}
