package trader.option.gui;

import trader.option.data.OptionDataTableView;
import veldaren.sidecar.SidecarRegistry;

/**
 * Finishes a chain table once its constructor has run: links the row model to the columns,
 * listens to the chain and the window's sidecars, and hides the performance sidecar.
 */
class DeferredSetup implements Runnable
{
    final OptionChainTable table;

    DeferredSetup(OptionChainTable table)
    {
        this.table = table;
    }

    @Override
    public void run()
    {
        if (table.getColumnModel() instanceof OptionDataTableView)
        {
            table.twinModel().setTableView((OptionDataTableView) table.getColumnModel());
        }
        table.facade().chainModel().addListener(table.m_chainListener);
        if (table.facade().hasSidecar())
        {
            SidecarRegistry registry = table.facade().sidecarRegistry();
            registry.addActivatable(table.m_activeListener);
        }
        table.hidePerformanceProfile();
    }
}
