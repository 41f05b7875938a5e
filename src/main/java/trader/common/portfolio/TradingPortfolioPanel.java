/*
 * Shows portfolio positions in a multi-selection positions table. It keeps a link to its owning
 * view so it can find the hotkey handler.
 */
package trader.common.portfolio;

import feature.activitymonitor.ActivityContext;
import feature.activitymonitor.ActivityModel;
import feature.activitymonitor.ui.ActivityTableModel;
import feature.activitymonitor.ui.ActivityTablePanel;
import feature.activitymonitor.ui.PortfolioPositionsTable;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyComponent;

import trader.common.hotkey.HotkeyHandler2;

public class TradingPortfolioPanel
    extends ActivityTablePanel implements HotkeyComponent
{
    private HotkeyHandler2 hotkeyHandler;

    /**
     * Used to look up an existing hotkey handler and to build the fallback one.
     */
    final TradingPortfolioActivityView2 owner;


    public TradingPortfolioPanel(final TradingPortfolioActivityView2 owner,
                                  final ActivityModel model,
                                  final ActivityContext tablePanel,
                                  final boolean editMode)
    {
        super(model,
            tablePanel,
            editMode);

        this.owner = owner;
    }


    @Override
    public void refresh()
    {
        // Refreshing is a full reload of the base table.
        super.reload();
    }


    @Override
    protected PortfolioPositionsTable createTable(final ActivityTableModel activityModel)
    {
        PortfolioPositionsTable table = new PortfolioPositionsTable( activityModel )
        {
            @Override
            protected boolean isMultiSelection()
            {
                return true;
            }
        };

        // Sets the client property named thTextUpperCase to TRUE on the new table.
        table.putClientProperty("thTextUpperCase", Boolean.TRUE);

        return table;
    }


    @Override
    public HotkeyHandler2 getHotkeyHandler()
    {
        // When the filter flags are 0, no handler is created and the cached value, null until one
        // is built, is returned.
        if( PortfolioFilter.getFilterFlags() != 0 )
        {
            if (hotkeyHandler == null)
            {
                // Prefers a handler already registered for the owner and falls back to a new
                // PortfolioHotkeyHandler. The chosen handler is cached for every later call.
                HotkeyHandler2 handler = HotkeyAction.getHandler(owner);

                hotkeyHandler = handler != null
                    ? handler
                    : new PortfolioHotkeyHandler(owner, null);
            }
        }

        return hotkeyHandler;
    }
}
