/*
 * Opens an ExecPrintDialog for the stored market data source and report table, and destroys it as
 * soon as show returns.
 */
package portfolio;

import java.awt.event.ActionEvent;

import jclient.MarketDataSource;
import talrenex.ExecPrintDialog;
import talrenex.ExecReportTable;
import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.tag.Tag;

class LaunchToolAction extends ActionBase {

    LaunchToolAction(PortfolioToolbar i, Tag tag, ContextKey key, MarketDataSource src, ExecReportTable table) {
        super(tag, key);
        this.owner = i;
        this.marketData = src;
        this.toolContext = table;
    }


    @Override
    public void perform(ActionEvent event) {
        // The action's own context is passed to the dialog along with the stored source and table,
        // and the last constructor argument is null.
        ExecPrintDialog dialog = new ExecPrintDialog(marketData, getContext(), toolContext, null);
        dialog.show();
        dialog.destroy();
    }

    final MarketDataSource marketData;
    final ExecReportTable toolContext;
    final PortfolioToolbar owner;

    
}
