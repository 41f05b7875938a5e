/*
 * Collects orders for tracked contracts and shows one warning listing the contracts whose orders
 * carry a quantity. track registers tradable, unexpired contracts as pending by conId and returns
 * NO_OP for all others. accept takes the order's contract off the pending list, and records it
 * when it has a quantity or a shown assigned cash quantity. flush may come before or after the
 * accepts; the message appears once flush has been called and nothing is pending.
 */
package trader.rebalance.portfolio;

import norrivio.attribs.holder.AssignedCashQuantity;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.market.CashQuantityRules;
import feature.messages.Messages;

import jclient.Contract2;
import jclient.Order;

import jutils.StringUtils;

class SelectionMessageCollector implements ClearingResult {

    private final HashSet<Integer> conIds;
    private final HashSet<Contract2> contracts;
    private final AtomicBoolean flushRequested;

    private SelectionMessageCollector() {
        this.conIds = new HashSet<>();
        this.contracts = new HashSet<>();
        this.flushRequested = new AtomicBoolean(false);
    }

    @Override
    public void accept(Order order) {
        Contract2 contract = order.getContract();
        boolean showCashQuantity = CashQuantityRules.shouldShowCashQuantity(order);
        boolean hasAssignedCash = order.getAttributes().get(AssignedCashQuantity.class) != null;
        double quantity = order.getAttributes().getQuantity();
        // Any value other than Double.MAX_VALUE counts as a quantity.
        boolean hasQuantity = quantity != Double.MAX_VALUE;
        if ((showCashQuantity && hasAssignedCash) || hasQuantity) {
            this.contracts.add(contract);
        }
        // Removed even when the contract is not recorded, so each tracked contract stops holding
        // the message back once its order arrives.
        this.conIds.remove(contract.getConId());
        this.notifyListener();
    }

    @Override
    public ClearingResult track(Contract2 contract) {
        if (!contract.isTradable()) {
            // Contracts left untracked never hold the message back.
            return NO_OP;
        }
        if (contract.isExpired()) {
            return NO_OP;
        }
        this.conIds.add(contract.getConId());
        return this;
    }

    @Override
    public void flush() {
        this.flushRequested.set(true);
        this.notifyListener();
    }

    // Shows one message for the collected contracts once all tracked ones have reported.
    private void notifyListener() {
        if (!this.flushRequested.get()) {
            return;
        }
        if (!this.conIds.isEmpty()) {
            return;
        }
        // Cleared before the empty check, so one flush yields at most one message; later accepts
        // show nothing unless flush is called again.
        this.flushRequested.set(false);
        if (this.contracts.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // get() is reached only with a non-empty set, so the reduce always has a value. Names are
        // taken in the set's iteration order. Example: A, B and C give "A, B, C"; with 12
        // contracts, ten names are joined and "..." is appended.
        String names = this.contracts.stream().limit(10L).map(SelectionMessageCollector::nameOf).reduce(SelectionMessageCollector::join).get();
        String message = builder.append(names).append(this.contracts.size() > 10 ? "..." : "").toString();
        // Shown later on the Swing event queue rather than inside accept or flush.
        StringUtils.invokeLater(() -> {
            showMessage(message);
        });
    }

    private static void showMessage(String message) {
        Messages.REBALANCE_WARNING.show(new String[]{message});
    }

    private static String join(String first, String second) {
        return first + ", " + second;
    }

    private static String nameOf(Contract2 contract) {
        return contract.getDisplayName();
    }
}
