/*
 * Hotkey action that adds a cash row to a rebalance window. perform works only when the found
 * handler is a RebalanceHandler. It shows the handler's cash-row error if one exists, and
 * otherwise asks for a currency checked by a CurrencyInputVerifier. Availability and enablement
 * depend on the advisor flag, the rebalance permission and the cash-row settings.
 */
package pelbetec;

import java.awt.Component;
import java.util.Optional;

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

public class InsertCashRebalanceAction extends HotkeyAction implements SelectionDependent {
    public static final String ACTION_NAME = "Insert_Cash_Row";
    private static final Logger LOG = LogManager.getLogger(InsertCashRebalanceAction.class);

    public InsertCashRebalanceAction() {
        super(ACTION_NAME, ACTION_NAME, ApplicationMode.TRADING);
    }

    @Override
    public void perform(ClientContext context, Component component) {
        HotkeyHandler2 handler = findHandler(component);
        if (handler == null) {
            LOG.warn("can't find hotkey handler");
            return;
        }
        if (handler instanceof RebalanceHandler) {
            RebalanceHandler rebalanceHandler = (RebalanceHandler) handler;
            // A present error blocks the dialog entirely; the warning is shown on the main frame
            // instead.
            Optional<String> result = rebalanceHandler.getCashRowError();
            if (result.isPresent()) {
                StringUtils.showWarning(context.getMainFrame(), result.get());
            } else {
                JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, component);
                String currencySymbol = InputDialog.show(owner, Language.get("Please_enter_currency"), "", "", null,
                        new CurrencyInputVerifier(this, context));
                if (StringUtils.isNotEmpty(currencySymbol)) {
                    // The entry is trimmed and upper-cased, so " usd " becomes "USD". An empty
                    // entry or a cancelled dialog inserts nothing.
                    rebalanceHandler.insertCashRow(currencySymbol.trim().toUpperCase());
                }
            }
            return;
        }
        LOG.warn("this action could be working with rebalance window only");
    }

    @Override
    public boolean isAvailableFor(SelectionGroup selectionGroup) {
        // The permission and disabled-setting checks are skipped only for an advisor when
        // checkCashRowPermission is off. Everyone else needs canRebalance and an enabled cash row.
        if (!(client().account().isAdvisor() && !client().settings().checkCashRowPermission())) {
            if (!client().permissions().canRebalance() || client().settings().isCashRowDisabled()) {
                return false;
            }
        }
        // Any handler that is not a RebalanceHandler passes this check; a RebalanceHandler passes
        // only when it is not locked.
        return !(selectionGroup.getHandler() instanceof RebalanceHandler)
                || !((RebalanceHandler) selectionGroup.getHandler()).isLocked();
    }

    @Override
    public boolean isEnabledFor(SelectionGroup selectionGroup) {
        // Advisors are always enabled. For others, canRebalance and a non-disabled cash row are
        // both required, because && binds tighter than ||.
        return client().account().isAdvisor()
                || client().permissions().canRebalance() && !client().settings().isCashRowDisabled();
    }
}
