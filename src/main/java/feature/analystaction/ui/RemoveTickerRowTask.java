/*
 * Runnable that removes the column's row data from the Ticker_Row configuration plugin, mirroring
 * AddTickerRowTask; a lookup that finds nothing logs an error.
 */
package feature.analystaction.ui;

import feature.configure.ConfigurationNode;
import jutils.StringUtils;

class RemoveTickerRowTask implements Runnable {

    final RestrictionsColumn column;

    RemoveTickerRowTask(RestrictionsColumn c) {
        this.column = c;
    }

    @Override
    public void run() {
        String[] strings = AnalystFilter.getStrings();
        ConfigurationNode fRowNode = RestrictionsColumn.getClient().getConfigurationPlugins().find("Ticker_Row");
        // When the shared filter strings are set, nothing is removed and the not-found error is
        // logged even if the plugin exists.
        if (strings == null) {
            if (fRowNode == null) {
                StringUtils.logError("ConfigurationPlugin not found: Ticker_Row");
                return;
            }
            RestrictionsColumn.getClient().removeConfiguration(fRowNode.getName(), RestrictionsColumn.getRowData(column));
            return;
        }
        StringUtils.logError("ConfigurationPlugin not found: Ticker_Row");
    }
}
