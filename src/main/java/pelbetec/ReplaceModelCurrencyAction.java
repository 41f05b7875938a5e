/*
 * Lets the user pick a new currency for the rebalance model, through a hotkey or a menu entry.
 * perform finds the hotkey handler of the invoking component and goes on only for a rebalance
 * handler that is not locked. It asks for a symbol in a verified input dialog, then hands the
 * trimmed, upper-cased symbol to the handler. The two selection hooks show the entry only while
 * the session can rebalance, and hide it while a rebalance handler is locked.
 */
package pelbetec;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.SelectionDependent;
import pelbetec.selection.SelectionGroup;

import ji18n.Language;

import veldaren.InputDialog;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.hotkey.HotkeyHandler2;
import trader.rebalance.RebalanceHandler;

/** Asks for a currency and makes it the currency of the model of the rebalance window. */
public class ReplaceModelCurrencyAction extends HotkeyAction implements SelectionDependent {
    public static final String ACTION_NAME = "Replace_Model_Currency";
    private static final Logger LOG = LogManager.getLogger(ReplaceModelCurrencyAction.class);

    public ReplaceModelCurrencyAction() {
        super(ACTION_NAME, ACTION_NAME, ApplicationMode.TRADING);
    }

    @Override
    public void perform(ClientContext context, Component component) {
        HotkeyHandler2 handler = findHandler(component);
        // A null handler also fails this test, so any window but the rebalance window only logs a
        // warning.
        if (!(handler instanceof RebalanceHandler)) {
            LOG.warn("this action could be working with rebalance window only");
            return;
        }
        RebalanceHandler rebalanceHandler = (RebalanceHandler) handler;
        // A locked handler returns quietly, before any dialog opens.
        if (rebalanceHandler.isLocked()) {
            return;
        }
        JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, component);
        // The same check as for a new cash row: a three-letter currency the session may trade.
        String currencySymbol = InputDialog.show(owner, Language.get("Please_enter_currency"), "", "", null,
                new CurrencyInputVerifier(null, context));
        if (StringUtils.isNotEmpty(currencySymbol)) {
            // For example, " eur " is passed as "EUR"; a null or empty answer changes nothing.
            rebalanceHandler.replaceModelCurrency(currencySymbol.trim().toUpperCase());
        }
    }

    @Override
    public boolean isAvailableFor(SelectionGroup selectionGroup) {
        // Hidden where rebalancing is not permitted or the rebalance handler is locked.
        if (!client().permissions().canRebalance()) {
            return false;
        }
        // A handler of any other type keeps the entry available; only a locked rebalance handler
        // hides it.
        return !(selectionGroup.getHandler() instanceof RebalanceHandler)
                || !((RebalanceHandler) selectionGroup.getHandler()).isLocked();
    }

    @Override
    public boolean isEnabledFor(SelectionGroup selectionGroup) {
        // Unlike availability, this ignores the lock.
        return client().permissions().canRebalance();
    }
}
