/*
 * Creates the option selector sidecar dialog for a tab. It builds an OptionSelectorSidecar over
 * the parent window with the stored series owner, status column and watchlist source, registers it
 * as the popup when the column is a PopupOwner, sizes it and hands it to the callback executor.
 * setActive refreshes the current dialog.
 */
package feature.optionseries.selector;

import jalrotor.models.Callback;

import java.awt.Window;

import jclient.WatchlistSource;
import feature.optionseries.OptionSeriesWindowOwner;

import veldaren.sidecar.ContractStatusColumn;
import veldaren.sidecar.PopupOwner;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.TabSidecar;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

final class SelectorWindowFactory extends TabSidecar {
    final OptionSeriesWindowOwner seriesConfig;
    final ContractStatusColumn sidecar;
    final WatchlistSource clientInfo;
    final Callback executor;

    SelectorWindowFactory(OptionSeriesWindowOwner seriesConfig, ContractStatusColumn sidecar,
                          WatchlistSource clientInfo, Callback executor) {
        super();
        this.seriesConfig = seriesConfig;
        this.sidecar = sidecar;
        this.clientInfo = clientInfo;
        this.executor = executor;
    }

    /**
     * parent must be an ActivatableContainer; otherwise the cast throws ClassCastException.
     */
    @Override
    public SidecarDialog createDialog(Window parent) {
        int iSentinel = OptionSelectorSidecar.getConfigFlag();
        OptionSelectorSidecar selector = new OptionSelectorSidecar((ActivatableContainer) parent, seriesConfig, sidecar, clientInfo);
        boolean condition = sidecar instanceof PopupOwner;
        if (iSentinel != 0) {
            if (condition)
                ((PopupOwner) sidecar).setPopup(selector);

            // pack sizes the dialog from its content before focus is requested.
            selector.pack();
            if (iSentinel == 0)
                return selector;
            selector.requestFocusInWindow();
            // The executor runs with the dialog only when StringUtils.isNull does not report it as
            // null.
            condition = StringUtils.isNull(executor);
        }
        if (!condition)
            executor.execute(selector);

        return selector;
    }

    @Override
    public void setActive(boolean active) {
        getDialog().refresh();
    }
}
