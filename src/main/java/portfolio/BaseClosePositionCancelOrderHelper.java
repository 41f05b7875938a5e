package portfolio;

import java.util.ArrayList;
import java.util.List;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.ClosePosition;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.OrderKind;
import trader.order.OrderRouter;

/**
 * Closes positions: first cancels the orders still working on their contracts in the account,
 * then sends for each position an order on the opposite side for the percent of its size. The
 * orders are listed on the page of the dialog context.
 */
public abstract class BaseClosePositionCancelOrderHelper {

    private static final Logger LOG = LogManager.getLogger(BaseClosePositionCancelOrderHelper.class);

    /** Which positions the close was asked for. */
    public enum Context {
        SELECTED_POSITIONS, ALL_POSITIONS, ACCOUNT_POSITIONS
    }

    private final ClientContext client;
    private final OrderRouter router;
    private final ClosePositionDialogContext dialogContext;
    private final AccountSpec account;
    private final int percent;
    private final OrderKind kind;
    private final char timeInForce;
    private final boolean preview;
    private final Context context;

    protected BaseClosePositionCancelOrderHelper(ClientContext client, OrderRouter router,
            ClosePositionDialogContext dialogContext, AccountSpec account, int percent, OrderKind kind,
            char timeInForce, boolean preview, Context context) {
        this.client = client;
        this.router = router;
        this.dialogContext = dialogContext;
        this.account = account;
        this.percent = percent;
        this.kind = kind == null ? OrderKind.CLOSE : kind;
        this.timeInForce = timeInForce;
        this.preview = preview;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public ClosePositionDialogContext getDialogContext() {
        return dialogContext;
    }

    /** The order type the closing orders get. */
    protected syvivio.OrderType closeOrderType() {
        return client.accountManager().defaultCloseOrderType(account);
    }

    /** Cancels the working orders of the positions' contracts, then sends the closing orders. Returns the orders sent. */
    public List<Order> closePositions(List<? extends PortfolioPosition<?>> positions) {
        List<Order> sent = new ArrayList<>();
        if (positions == null || positions.isEmpty()) {
            return sent;
        }
        cancelWorkingOrders(positions);
        for (PortfolioPosition<?> position : positions) {
            Order order = closePosition(position, positions.size() > 1);
            if (order != null) {
                sent.add(order);
            }
        }
        LOG.info("close {}: {} of {} positions sent at {}%", context, sent.size(), positions.size(), percent);
        return sent;
    }

    private void cancelWorkingOrders(List<? extends PortfolioPosition<?>> positions) {
        for (Order order : client.orderManager().getOrders()) {
            if (order == null || !order.isWorking() || !matchesAccount(order)) {
                continue;
            }
            for (PortfolioPosition<?> position : positions) {
                Contract2 c = position.contract();
                if (c != null && Contract2.isSame(order.getContract(), c)) {
                    router.cancel(order, kind);
                    break;
                }
            }
        }
    }

    private boolean matchesAccount(Order order) {
        return account == null || account.getAccountId() == null || account.getAccountId().equals(order.getAccount());
    }

    /** Sends the order that closes the percent of the position; null when there is nothing to close. */
    protected Order closePosition(PortfolioPosition<?> position, boolean multi) {
        Contract2 contract = position.contract();
        Quantity size = position.getQuantity();
        if (Contract2.isUnresolved(contract) || !Quantity.isNonZero(size)) {
            return null;
        }
        double amount = Math.abs(size.doubleValue()) * percent / 100.0;
        // whole units only; a close of less than one unit rounds up to one, but never above the size held
        double quantity = Math.min(Math.abs(size.doubleValue()), Math.max(1, Math.floor(amount)));
        OrderCreator creator = new OrderCreator(kind);
        creator.setContract(contract);
        creator.setAccount(position.accountSpec() != null ? position.accountSpec() : account);
        creator.setSide(size.doubleValue() > 0 ? Order.SELL : Order.BUY);
        creator.setQuantity(quantity);
        creator.setOrderType(closeOrderType());
        creator.setTimeInForce(timeInForce);
        creator.setOpenClose('C');
        creator.setPreview(preview);
        creator.setClosePosition(multi ? ClosePosition.CLOSE_MULTI_POSITIONS : ClosePosition.CLOSE_SINGLE_POSITION);
        Order[] made = new Order[1];
        router.createOrder(contract, creator, (order, notice) -> {
            if (order == null) {
                LOG.warn("close of {} not made: {}", contract, notice);
                return;
            }
            if (!preview && router.submit(order, null)) {
                made[0] = order;
                onOrderSent(order);
            }
        });
        return made[0];
    }

    /** Lists the sent order on the page of the dialog context. */
    protected void onOrderSent(Order order) {
        jclient.BlotterComponent page = dialogContext == null ? null
                : dialogContext.getBlotter() != null ? dialogContext.getBlotter() : dialogContext.getPortfolioPage();
        if (page != null) {
            page.addRow(new jclient.OrderRow(order));
        }
    }
}
