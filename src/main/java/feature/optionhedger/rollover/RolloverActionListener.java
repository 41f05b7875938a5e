/*
 * Turns each checked rollover row into a combo order between its original and roll-to contract
 * when the action fires. A row qualifies when it is not NOT_SELECTED, has a defined roll-to
 * contract and passes the multiplier check. For each such row, any working order found for the
 * original conid is cancelled first. A hedge request is then submitted, and its callback receives
 * the combo key, the row context and the hotkey handler. If no row qualified, the user is told
 * there is nothing to create.
 */
package feature.optionhedger.rollover;

import feature.messages.Messages;
import feature.optionhedger.HedgeContext;
import feature.selector.TristateCheckBox$State;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import jclient.CancelRequest;
import jclient.Contract2;
import jclient.Order;

import jfix.ComboKey;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;

class RolloverActionListener implements ActionListener {

    final CancelAction2 panel;

    RolloverActionListener(CancelAction2 parent) {
        this.panel = parent;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        final List<RolloverRow> rows = CancelAction2.getTable(panel).getRows();
        // Counts only rows that reach submission, so a zero here triggers the message after the
        // loop.
        int created = 0;
        final HotkeyHandler2 hotkeyHandler = CancelAction2.getMainWindow(panel).getHotkeyHandler();

        for (RolloverRow row : rows) {
            // PARTIAL rows still go through; only NOT_SELECTED rows are skipped.
            if (row.getCheckState() == TristateCheckBox$State.NOT_SELECTED) {
                continue;
            }

            if (Contract2.isUndefined(row.getRollTo())) {
                continue;
            }

            Contract2 contract = row.getOriginal();

            // isOriginalSameDate compares the two multipliers; on a mismatch the row is logged and
            // skipped without being counted.
            if (!row.isOriginalSameDate()) {
                CancelAction2.getLog().error(
                    "Multipliers of original and roll to contracts do not match. Symbol %s; Original Conid %s; Roll To Conid %s",
                    contract.getSymbol(), contract.getConid(), row.getRollTo().getConid());
                continue;
            }
            created++;

            HedgeContext rowInfo = new HedgeContext(row);

            // The key pairs the original conid first and the roll-to conid second, and is handed
            // to the callback with the row context.
            final ComboKey comboKey = ComboKey.of(contract.getConid(), row.getRollTo().getConid());

            // an existing order for the original contract is cancelled first; transmitted ones only after confirmation
            Order order = CancelAction2.findWorkingOrder(panel, rowInfo, contract.getConid());
            if (order != null) {
                boolean cancel = !order.isTransmitted()
                    || Messages.CONFIRM_CANCEL_ORDER.confirm(new String[] { order.getContract().getFullName() });
                if (cancel) {
                    hotkeyHandler.cancelOrders(StringUtils.listOf(new Order[] { order }),
                        new CancelRequest(evt));
                }
            }

            // Submission happens whether or not the cancel was confirmed; declining only leaves
            // the old order working.
            CancelAction2.createHedgeRequest(row).submit(false, false,
                new ComboOrderCallback(this, comboKey, rowInfo, contract, hotkeyHandler));

            CancelAction2.getLog().debug(
                "RolloverOptionsContentPanel: createGenericComboFromLegs() called for comboKey="
                    + comboKey);
        }

        if (created == 0) {
            StringUtils.showMessage(CancelAction2.getMainWindow(panel).getFrame(),
                Language.get("There_are_no_orders_to_create"));
        }
    }
}
