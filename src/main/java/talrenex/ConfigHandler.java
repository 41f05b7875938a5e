package talrenex;

import javax.swing.SwingUtilities;

import trader.configuration.ConfigurationListener;

/** Lays the table out again when the settings are saved or loaded anew. */
class ConfigHandler implements ConfigurationListener {
    final ExecReportTable table;

    ConfigHandler(ExecReportTable table) {
        this.table = table;
    }

    @Override
    public void onConfigurationChanged() {
        SwingUtilities.invokeLater(() -> {
            table.applyColumnLayout();
            table.repaint();
        });
    }
}
