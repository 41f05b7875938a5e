package feature.optionchain;

import jclient.Contract2;

import jfix.FixCharUtil;

import trader.option.combo.ComboContext;

/**
 * Whether the option chain runs as a primary (standalone) window of the application; true in
 * normal use. An instance is the trading mode of one chain, as its mouse handler sees it: whether
 * click trading, selection and order entry are on, the side clicks trade on, the action the chain
 * was opened for and the combo its legs are collected in.
 */
final class ChainTradingMode {

    private static volatile boolean primary = true;

    private volatile boolean clickTradingOn;
    private volatile boolean selectionOn;
    private volatile boolean orderEntryOn;
    private volatile FixCharUtil side = FixCharUtil.BUY;
    private volatile Object action;
    private volatile ComboContext comboContext;

    private ChainTradingMode() {
    }

    /** The trading mode of a chain whose clicks go into the combo; all modes start off. */
    ChainTradingMode(ComboContext comboContext) {
        this.comboContext = comboContext;
    }

    static boolean isPrimary() {
        return primary;
    }

    /** Whether the option chain runs inside another window instead; the opposite of isPrimary. */
    static boolean isSecondary() {
        return !primary;
    }

    static void setPrimary(boolean value) {
        primary = value;
    }

    /** Whether a click on a bid or ask trades it. */
    boolean isClickTradingOn() {
        return clickTradingOn;
    }

    void setClickTradingOn(boolean on) {
        this.clickTradingOn = on;
    }

    /** Whether a click on a bid or ask selects it instead of trading it. */
    boolean isSelectionOn() {
        return selectionOn;
    }

    void setSelectionOn(boolean on) {
        this.selectionOn = on;
    }

    /** Whether clicks open an order entry on the side chosen. */
    boolean isOrderEntryOn() {
        return orderEntryOn;
    }

    void setOrderEntryOn(boolean on) {
        this.orderEntryOn = on;
    }

    /** The side a click trades on; BUY unless set. */
    FixCharUtil getSide() {
        return side;
    }

    void setSide(FixCharUtil side) {
        this.side = side != null ? side : FixCharUtil.BUY;
    }

    /** The action the chain was opened for (a roll, for instance); null for none. */
    Object getAction() {
        return action;
    }

    void setAction(Object action) {
        this.action = action;
    }

    /** The combo the clicked legs go into; null when the chain collects none. */
    ComboContext getComboContext() {
        return comboContext;
    }

    void setComboContext(ComboContext comboContext) {
        this.comboContext = comboContext;
    }

    /** The side the contract has in the combo; FixCharUtil.NONE when it is no leg of it. */
    FixCharUtil getSideOf(Contract2 contract) {
        ComboContext combo = comboContext;
        if (combo == null || contract == null) {
            return FixCharUtil.NONE;
        }
        for (trader.option.combo.ComboLeg leg : combo.getLegs()) {
            if (Contract2.isSame(leg.getContract(), contract)) {
                return leg.getSide();
            }
        }
        return FixCharUtil.NONE;
    }
}
