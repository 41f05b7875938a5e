package trader.option.combo;

import belvalio.WindowGroup;
import feature.performance.PerformanceDetailsType;
import feature.performance.PerformanceState;
import feature.performance.portfolio.PortfolioShortfall;
import jclient.Contract2;
import jclient.Order;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import trader.option.gui.OptionTraderPage;
import veldaren.sidecar.SidecarType;

/**
 * The performance task of the combo panel: its sidecar follows the combo being built, in the
 * window group of the option trader, and shows the latest quote of the combo's order.
 */
class ComboPerformanceState extends PerformanceState {

    final OptionComboPanel owner;
    private volatile Order lastQuote;

    ComboPerformanceState(OptionComboPanel owner, PortfolioShortfall comboInfo, boolean pinned)
    {
        super(PerformanceDetailsType.REGULAR, comboInfo, SidecarType.PERFORMANCE_DETAILS, pinned);
        this.owner = owner;
    }

    /** The combo panel's current combo, as the selection the sidecar follows. */
    @Override
    public HotkeySelection a()
    {
        return new HotkeySelection() {
            @Override
            public Context getContext()
            {
                return Context.OPTION_TRADER;
            }

            @Override
            public HotkeySelection2[] getBindings()
            {
                return new HotkeySelection2[0];
            }

            @Override
            public Object getTarget()
            {
                Contract2 combo = OptionComboPanel.currentComboOf(owner);
                return Contract2.isEmpty(combo) ? null : combo;
            }
        };
    }

    /** The group of the option trader window the panel is in. */
    @Override
    public WindowGroup c()
    {
        OptionTraderPage page = OptionComboPanel.guiStateOf(owner);
        if (page == null || page.getContext() == null || page.getContext().getTabable() == null) {
            return WindowGroup.GROUP_NONE;
        }
        return page.getContext().getTabable().getWindowGroup();
    }

    @Override
    public void updateQuote(Order quote)
    {
        lastQuote = quote;
    }

    /** The latest quote of the combo's order; null before one came. */
    Order getLastQuote()
    {
        return lastQuote;
    }

    /** The sidecar's title: the latest quote's size and description, else the combo's. */
    @Override
    public String i()
    {
        Order quote = lastQuote;
        return quote != null && quote.getContract() != null ? b(quote) : super.i();
    }
}
