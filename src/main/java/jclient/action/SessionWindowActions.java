package jclient.action;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import belvalio.WindowGroup;

import feature.performance.PerformanceWindowLauncher;
import feature.performance.ShowPerformanceDetailsAction;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyAction;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import trader.action.WindowAction;
import trader.common.ContractSource;
import trader.common.action.ContextPopupMenu;
import trader.quotedetails.QuoteDetailsWindowManager;

/**
 * The window actions a session registers in its action registry, by window type. Each opens its
 * window for what is selected where the action is run from; an item of a context menu takes the
 * selection the menu was opened on.
 */
public final class SessionWindowActions {

    /** Window type of the quote details window. */
    public static final String QUOTE_DETAILS = "Quote_Details";

    private SessionWindowActions() {
    }

    /** Registers the session's window actions, with the mode each window needs; returns the registry. */
    public static ActionRegistry register(ClientContext session, ActionRegistry registry) {
        registry.registerWindowAction(QUOTE_DETAILS, new QuoteDetailsAction(session), ApplicationMode.FINANCIAL_DATA);
        registry.registerWindowAction(ShowPerformanceDetailsAction.WINDOW_TYPE, new PerformanceDetailsAction(session), ApplicationMode.FINANCIAL_DATA);
        return registry;
    }

    /** The selection the event's source acts on: a context menu's own selection, else its window's. */
    static HotkeySelection selectionOf(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        Component c = source instanceof Component ? (Component) source : null;
        while (c != null) {
            if (c instanceof ContextPopupMenu && ((ContextPopupMenu) c).getSelectionSource() instanceof HotkeySelection) {
                return (HotkeySelection) ((ContextPopupMenu) c).getSelectionSource();
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        HotkeySelection selection = HotkeyAction.getSelection(source);
        return selection != null ? selection : HotkeySelection.NONE;
    }

    /**
     * The first contract of the selection; with no row selected, the contract a selection that
     * shows one (a quote details window's) shows; EMPTY when there is none.
     */
    static Contract2 firstContract(HotkeySelection selection) {
        List<Contract2> contracts = GroupSelector.toContracts(selection.getBindings());
        if (!contracts.isEmpty()) {
            return contracts.get(0);
        }
        Contract2 shown = selection instanceof ContractSource ? ((ContractSource) selection).getContract() : null;
        return shown != null ? shown : Contract2.EMPTY;
    }

    /** The component the event came from; a popup menu item stands for what its menu was opened on. */
    static Component componentOf(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        Component c = source instanceof Component ? (Component) source : null;
        Component at = c;
        while (at != null) {
            if (at instanceof JPopupMenu && ((JPopupMenu) at).getInvoker() != null) {
                c = ((JPopupMenu) at).getInvoker();
                at = c;
            } else {
                at = at.getParent();
            }
        }
        return c;
    }

    /** The window the component is in, or the component itself when it is one. */
    static Window windowOf(Component c) {
        return c == null ? null : c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }

    /** Opens the quote details of the selected contract in a window of its own. */
    static final class QuoteDetailsAction extends WindowAction {
        private static final long serialVersionUID = 1L;
        private final transient ClientContext session;

        QuoteDetailsAction(ClientContext session) {
            super(QUOTE_DETAILS);
            this.session = session;
        }

        @Override
        public void perform(ActionEvent e) {
            Contract2 contract = firstContract(selectionOf(e));
            if (Contract2.isNull(contract)) {
                return;
            }
            QuoteDetailsWindowManager windows = session.getService(QuoteDetailsWindowManager.class);
            if (windows == null) {
                windows = new QuoteDetailsWindowManager();
                session.register(QuoteDetailsWindowManager.class, windows);
            }
            windows.showQuoteDetailsInternal(contract, SelectionContext.PRIMARY);
        }
    }

    /**
     * Opens the performance details layout for the selection, linked in the group of the window
     * it was asked from; offered while the session's performance details are switched on.
     */
    static final class PerformanceDetailsAction extends WindowAction {
        private static final long serialVersionUID = 1L;
        private final transient ClientContext session;

        PerformanceDetailsAction(ClientContext session) {
            super(ShowPerformanceDetailsAction.WINDOW_TYPE);
            this.session = session;
        }

        @Override
        public boolean isEnabled() {
            return super.isEnabled() && session.getFeatures().isPerformanceDetailsEnabled();
        }

        @Override
        public void perform(ActionEvent e) {
            HotkeySelection selection = selectionOf(e);
            if (Contract2.isNull(firstContract(selection))) {
                return;
            }
            Window window = windowOf(componentOf(e));
            WindowGroup group = window == null ? WindowGroup.GROUP_NONE : GroupSelector.a(window);
            PerformanceWindowLauncher.openQuoteDetails(selection, group == null ? WindowGroup.GROUP_NONE : group);
        }
    }
}
