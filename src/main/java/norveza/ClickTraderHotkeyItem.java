package norveza;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

/**
 * The item a click trader's bound key acts on: its window, described by its title; the contract
 * selected is the one the click trader trades.
 */
class ClickTraderHotkeyItem extends HotkeySelection2<jclient.Window2> {

    private final ClickTrader clickTrader;

    ClickTraderHotkeyItem(jclient.Window2 window, String title, HotkeySelection source, ClickTrader clickTrader) {
        super(window, title, source);
        this.clickTrader = clickTrader;
    }

    public ClickTrader getClickTrader() {
        return clickTrader;
    }

    @Override
    public Contract2 getContract() {
        Contract2 contract = ClickTrader.contractOf(clickTrader);
        return Contract2.isNull(contract) ? super.getContract() : contract;
    }
}
