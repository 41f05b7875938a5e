package talrenex;

import javax.swing.SwingUtilities;

import belvalio.event.SettingsListener;

/** Redraws the table and what its owner shows around it when the session's account changes. */
class SettingsHandler implements SettingsListener {
    final ExecReportTable table;

    SettingsHandler(ExecReportTable table) {
        this.table = table;
    }

    @Override
    public void onSettingsChanged() {
        SwingUtilities.invokeLater(() -> {
            ExecReportTable.handleRefreshOwner(table);
            table.repaint();
        });
    }
}
