package feature.slb;

import belvalio.BladeTabsType;

import feature.font.TabDescriptor;

import trader.action.Action2;
import trader.common.ColorScheme;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;
import trader.tab.TabContent;

/**
 * What the SLB window offers besides being a tab: how it is drawn and described, where it may go,
 * the settings it is shown with and its return/recall table.
 */
public interface SlbWindowFeatures {

    /** The colours the window is drawn in. */
    ColorScheme getColorScheme();

    /** The action that opens the window in the container; null when the window has none. */
    Action2 createTabAction(ActivatableContainer container, Runnable closeHook);

    /** The stored settings of the SLB window. */
    SlbConfig getSlbConfig();

    /** Whether the user may change the window's settings. */
    boolean isCustomizable();

    /** Whether the window may be torn off into a window of its own. */
    boolean isDetachable2();

    /** The content showing the return/recall table. */
    TabContent getRecallPresenter();

    /** The name, title and help key the window's tab is known by. */
    TabDescriptor getTabDescriptor();

    /** Whether the window belongs to the blade tabs of the type. */
    boolean isMainWindow(BladeTabsType bladeType);

    /** Shows the table again with its current rows. */
    void refreshTable();

    /** The settings the table is shown with now; null while none are bound. */
    TraderConfig getTraderConfig();
}
