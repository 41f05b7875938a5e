/*
 * Hosts the trading portfolio view as an activity monitor pane with a fixed size and a visible
 * title bar. The constructor builds the TradingPortfolioActivityView model that getModel later
 * casts back. createTablePanel supplies a TradingPortfolioPanel that receives filters and filter
 * state through this pane. onDetach releases that panel before the base class detaches.
 */
package trader.common.portfolio;

import feature.activitymonitor.ActivityContext;
import feature.activitymonitor.ActivityModel;
import feature.activitymonitor.ui.ActivityMonitorPane;
import feature.activitymonitor.ui.ActivityTablePanel;
import feature.activitymonitor.ui.ViewStyle;
import feature.font.FontType;

import jcolumn.LayoutKeys;

import pelbetec.selection.DefaultHotkeySelection;

import belvalio.PortfolioViewSettingsContent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.configuration.data.TraderConfig;

public class TradingPortfolioActivityView2
    extends ActivityMonitorPane
{
    private static final Logger LOGGER = LogManager.getLogger(TradingPortfolioActivityView2.class);

    /**
     * Only stored and returned here; the pane does not read it itself.
     */
    private DefaultHotkeySelection selection;


    public TradingPortfolioActivityView2(final PortfolioViewSettingsContent portfolioViewSettings,
                                         final LayoutKeys layoutKeys,
                                         final FontType fontType,
                                         boolean searchable,
                                         final TraderConfig traderConfig)
    {
        super(new TradingPortfolioActivityView(portfolioViewSettings, layoutKeys, traderConfig),
            orDefaultContract(layoutKeys),
            fontType,
            ViewStyle.DEFAULT,
            ActivityContext.DEFAULT,
            searchable);
    }


    @Override
    protected ActivityTablePanel createTablePanel(ActivityModel activity,
                                       ActivityContext context, boolean isSideBar)
    {
        // Outside the side bar the panel is created in edit mode; inside it, read-only.
        return new TradingPortfolioPanel(this, activity, context, !isSideBar);
    }


    @Override
    public boolean isResizable()
    {
        return false;
    }


    @Override
    protected boolean isTitleBarVisible()
    {
        return true;
    }


    /**
     * Filtering is delegated entirely to the table panel; this pane keeps no filter of its own.
     */
    public void setFilter(PortfolioFilter filter)
    {
        getTablePanel().setFilter(filter);
    }


    public void setSelection(DefaultHotkeySelection selection)
    {
        this.selection = selection;
    }


    public DefaultHotkeySelection getSelection()
    {
        return selection;
    }


    public void setFilterState(PortfolioFilterState filterState)
    {
        getTablePanel().setFilterState(filterState);
    }


    /**
     * The cast holds because the constructor always passes a TradingPortfolioActivityView as the
     * model.
     */
    @Override
    public TradingPortfolioActivityView getModel()
    {
        return (TradingPortfolioActivityView) super.getModel();
    }


    /**
     * Substitutes LayoutKeys.DEFAULT only when the filter mode is 0 and no keys were given. In
     * every other mode a null passes through unchanged.
     */
    protected static LayoutKeys orDefaultContract(LayoutKeys layoutKeys)
    {
        if( PortfolioFilter.getFilterMode() == 0 )
        {
            if (layoutKeys == null)
            {
                layoutKeys = LayoutKeys.DEFAULT;
            }
        }

        return layoutKeys;
    }


    @Override
    public void onDetach()
    {
        // Detaches the table panel first, so it is released while the pane is still attached.
        getTablePanel().detach();

        super.onDetach();
    }


    /**
     * Gives package classes access to the inherited font type of the given pane.
     */
    static FontType fontOf(TradingPortfolioActivityView2 tradingPortfolioActivityView2)
    {
        return tradingPortfolioActivityView2.fontType;
    }


    static Logger getLogger()
    {
        return LOGGER;
    }
}
