package feature.combo.position;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.ClosePosition;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jclient.OrderRow;

import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pelbetec.selection.SelectionContext;

import trader.order.OrderKind;

/**
 * The combo positions held, as closing looks them up: by account and by the contracts of their
 * legs. A combo found for the legs chosen is closed with one order for the combo contract.
 */
public class ComboPositionStorage {

    private static final Logger LOG = LogManager.getLogger(ComboPositionStorage.class);

    private final ClientContext context;
    private final Collection<ComboPosition> positions;

    public ComboPositionStorage(ClientContext context, Collection<ComboPosition> positions) {
        this.context = context;
        this.positions = positions;
    }

    /** Whether legs chosen together are closed through their combo: only while combos are shown as positions. */
    public boolean useCombosForClose() {
        return context != null && context.getSettings() != null
                && context.getSettings().getComboSettings().getAggregation() != ComboPositionAggregation.NONE;
    }

    /** Picks the combo positions of the account. */
    public Predicate<ComboPosition> selectorFor(AccountSpec account) {
        return combo -> combo != null && account != null && account.equals(combo.getAccount());
    }

    /** The combo position the selector picks whose legs are exactly the contracts; null when none. */
    public ComboPosition findCombo(Predicate<ComboPosition> selector, List<Contract2> contracts) {
        if (contracts == null || contracts.isEmpty()) {
            return null;
        }
        Set<Integer> wanted = new HashSet<>();
        for (Contract2 c : contracts) {
            if (c != null) {
                wanted.add(c.getConid());
            }
        }
        for (ComboPosition combo : new ArrayList<>(positions)) {
            if (!selector.test(combo) || combo.isClosed()) {
                continue;
            }
            Set<Integer> legs = new HashSet<>();
            combo.getLegList().forEach(leg -> legs.add(leg.getConid()));
            if (legs.equals(wanted)) {
                return combo;
            }
        }
        return null;
    }

    /**
     * Sends one order for the combo contract on the side opposite to the position, for the
     * percent of its size, and lists it on the page of the selection.
     */
    public Order closeCombo(AccountSpec account, ComboPosition combo, int percent, List<Contract2> legs,
            SelectionContext selection) {
        Contract2 contract = combo.getEc();
        Quantity size = combo.getPosition();
        if (Contract2.isUnresolved(contract) || !Quantity.isNonZero(size)) {
            LOG.warn("combo {} cannot be closed: contract {} size {}", combo, contract, size);
            return null;
        }
        double quantity = Math.max(1, Math.floor(Math.abs(size.doubleValue()) * percent / 100.0));
        OrderCreator creator = new OrderCreator(OrderKind.CLOSE);
        creator.setContract(contract);
        creator.setAccount(account);
        creator.setSide(size.doubleValue() > 0 ? Order.SELL : Order.BUY);
        creator.setQuantity(quantity);
        creator.setOrderType(context.accountManager().defaultCloseOrderType(account));
        creator.setOpenClose('C');
        creator.setClosePosition(ClosePosition.CLOSE_AS_STRATEGY);
        Order[] sent = new Order[1];
        context.getOrderService().createOrder(contract, creator, (order, notice) -> {
            if (order != null && context.getOrderService().submit(order, null)) {
                sent[0] = order;
                BlotterComponent page = context.pageManager().blotterFor(selection, false);
                if (page != null) {
                    page.addRow(new OrderRow(order));
                }
            } else {
                LOG.warn("combo close of {} not sent: {}", combo, notice);
            }
        });
        return sent[0];
    }
}
