package feature.algotrader;

import java.awt.Window;
import java.awt.event.ActionEvent;

import feature.font.FontType;

import jclient.Contract2;

import jcolumn.LayoutKeys;

import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionProvider;

import trader.common.activity.ActivityView;
import trader.common.hotkey.HotkeyHandler2;

import jfix.ColumnFilter;

import ji18n.Language;

/**
 * What the panels of an algo order tab read from the tab: the algo's state and the contract the
 * tab shows.
 */
public interface AlgoContext {

    AlgoOrderState getOrderState();

    /** The algo's state, as getOrderState. */
    default AlgoOrderState getState() {
        return getOrderState();
    }

    /** The contract shown in the tab; null before one is chosen. */
    Contract2 getDisplayedContract();

    /** The name of the units the sizes of an algo on the contract kind count: shares or contracts. */
    static String getUnitName(ColumnFilter unitType) {
        return unitType == ColumnFilter.STOCK || unitType == ColumnFilter.ETF ? Language.get("Shares")
                : Language.get("Contracts");
    }

    /** The name of the units the sizes of an algo on the contract count; see getUnitName. */
    static String getSizeUnit(Contract2 contract) {
        return getUnitName(contract == null ? null : contract.getSecType());
    }

    /** Makes the activity views (orders, trades, log) the tab shows. */
    ActivityViews getActivityViews();

    /** The settings the tab keeps. */
    TabSettings getSettings();

    /** The font type of the tab's text; the global one unless the tab names another. */
    default FontType getFontType() {
        return FontType.GLOBAL;
    }

    /** The hotkeys of the tab; none unless the tab has its own. */
    default HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.NONE;
    }

    /** Where the tab was opened from, e.g. a blotter row; null when opened on its own. */
    SelectionContext getSelectionContext();

    /** What hotkeys of the tab act on. */
    SelectionProvider getSelectionProvider();

    /** The window the tab shows in. */
    Window getWindow();

    /** Whether the tab was opened to enter a new order, rather than to edit one. */
    boolean isNewOrder();

    /** The user accepted the form: the tab's order takes the changes. */
    void onAccept();

    /** The user cleared the tab: the form starts over with an empty order. */
    void onClearAll();

    /** The user reset the tab: the order goes back to its last sent state. */
    void onReset(ActionEvent e);

    /** Shows the tab's state again, e.g. after its contract changed. */
    void refreshView();

    /** Marks the tab's order as transmitted (or not). */
    void setTransmitted(boolean transmitted);

    /** The limits the tab's orders are checked against; null while the tab has none. */
    default AlgoLimits getLimits() {
        return null;
    }

    /**
     * Shows the outcome of a validation pass of the tab's form: the messages of the pass and
     * whether the form is valid.
     */
    void updateStatus(java.util.List<String> messages, boolean valid);

    /** Creates the activity views of an algo tab. */
    interface ActivityViews {
        ActivityView create(AlgoContext context, LayoutKeys layoutKey, FontType fontType);
    }

    /** The settings an algo tab keeps. */
    interface TabSettings {
        /** The layout key of the tab's activity view. */
        LayoutKeys getActivityKey();
    }
}
