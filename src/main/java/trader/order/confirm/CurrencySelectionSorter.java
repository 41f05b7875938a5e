/*
 * Sets up a quote panel for the exit strategy confirmation from its constructor arguments: the
 * input model, locking, tooltips and detail visibility, opacity and font. The row listener ties
 * each row's market data subscription to its presence in the table: subscribed when added,
 * unsubscribed when removed. The hotkey provider is only kept here and handed back by its getter.
 */
package trader.order.confirm;

import java.awt.Window;

import jclient.ChildOrder;

import jtable.basic.RowListener;

import trader.common.data.table.PortfolioDataModel;
import trader.common.hotkey.HotkeyProvider;
import trader.common.quote.QuotePanel;

/**
 * The quote rows of the exit strategy confirmation: the order's row only, locked against input,
 * following its market data while it is shown.
 */
@SuppressWarnings("serial")
class CurrencySelectionSorter extends QuotePanel {
    private final HotkeyProvider hotkeys;

    CurrencySelectionSorter(Window owner, ComboPanel context, ExitStrategyConfirmDialog$OrderConfirmConfig config,
            PortfolioDataModel inputModel, HotkeyProvider hotkeys) {
        this.hotkeys = hotkeys;
        getInnerTable().setInputModel(inputModel);
        setLocked(true);
        setToggleTipEnabled(false);
        setDetailsLocked(true);
        // A null config hides the details, the same as a config that does not show them.
        if (config != null && config.isDetailsShown()) {
            showDetails();
        } else {
            hideDetails();
        }
        // Only plain-panel layouts make the panel transparent; a null context keeps the default
        // opacity.
        if (context != null && context.getConfig().getLayoutOptions().usePlainPanels()) {
            setOpaque(false);
        }
        if (owner != null && owner.getFont() != null) {
            setFont(owner.getFont());
        }
        // Subscribe and unsubscribe are paired so that a removed row stops receiving market data.
        setRowListener(new RowListener<ChildOrder>() {
            @Override
            public void onRowAdded(ChildOrder row) {
                row.subscribe();
            }

            @Override
            public void onRowRemoved(ChildOrder row) {
                row.unsubscribe();
            }
        });
    }

    /** What handles the hotkeys of the rows. */
    HotkeyProvider getHotkeyProvider() {
        return hotkeys;
    }
}
