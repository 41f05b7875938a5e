/*
 * Closes one position through the AbstractOrderAction flow. The account comes from the position,
 * or from the client's selection for multi-account positions. Positions are kept only when a
 * shared account matcher accepts them. sendClose either runs the completion callback or hands the
 * position to a CloseOrderSender. Static helpers work out, as a Fraction, how much of a position
 * the chosen account holds, so that this amount can be compared with the position size.
 */
package portfolio;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;
import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jclient.Contract2;
import jclient.Order;

import talrenex.CashEntry;
import talrenex.PositionCounter;
import talrenex.PositionCounter$GroupMode;

import ixnorel.ExtTags;

import jfix.AccountAdditionInfo;
import jfix.ColumnFilter;

import talnozo.Fraction;

import jutils.Quantity;
import jutils.StringUtils;

import trader.order.CloseOrderSender;
import trader.order.proc.ResultCallback;
import trader.order.proc.ValueCallback;

public class PositionCloseAction extends AbstractOrderAction {

    /**
     * Both predicates are static and shared by every instance.
     */
    private static final Predicate<Order> eligibilityFilter = new CloseablePositionFilter();
    
    private static final BiPredicate<Order, AccountSpec> accountMatcher = new ComplexSelectionCallback();

    private final Order position;
    private final CloseOrderSender orderSender;
    private final Runnable onComplete;

    
    public PositionCloseAction(Order position, CloseOrderSender orderSender, Runnable onComplete) {
        // Uses the position's single contract, flagged as a close, with no combo aggregation and
        // the default mode.
        super(StringUtils.toList(new Contract2[] {position.getContract()}), true, ComboPositionAggregation.NONE, AggregationMode.DEFAULT);
        this.position = position;
        this.orderSender = orderSender;
        this.onComplete = onComplete;
    }
    
    @Override
    protected void showMessage(String message) {
    }

    @Override
    protected void reportResult(ResultCallback result) {        
    }

    @Override
    protected void submitOrder(int quantity, boolean inactive, ValueCallback<Integer> result) {
    }
    
    @Override
    protected AccountSpec getAccount() {
        return Order.isMultiAccount(position) ? getClient().getSelectedAccount() : position.getAccountSpec();
    }
    
    @Override
    protected List<Order> filterPositions(List<Order> group, AccountSpec account) {
        return group.stream().filter(p -> matchesAccount(account, p)).collect(Collectors.toCollection(() -> new ArrayList<>()));
    }

	@Override
	protected void sendClose(AccountSpec account) {
        // The callback runs only when no orders were built and hasOpenQuantity holds. Otherwise
        // the close order is sent, labelled with the contract description.
        if (super.getOrders().isEmpty() && hasOpenQuantity()) {
            onComplete.run();
        } else {
            orderSender.send(position, ExtTags.CLOSE_POSITION.textWith(position.getContract().getDescription(false)));
        }
	}

	@Override
	protected void checkOrderEligibility(Contract2 key, ResultCallback result) {
        if (!OrderEligibility.isEligible(key)) {
			result.complete(CQEServices.QueryType.NONE);
		} else {
            result.complete(0);
        }
	}

    private boolean hasOpenQuantity() {
        // A position the eligibility filter rejects counts as true. Otherwise both quantities must
        // be non-zero and equal: a size of 10 against 10 held gives true, and 10 against 4 gives
        // false.
        if (!isCloseable(position)) return Boolean.TRUE;
        Fraction posQty = position.getPosition().getSize();
        final Fraction closeQty = getPositionFraction(position);
        return isNonZero(posQty) ? isNonZero(closeQty) ? posQty.isEqualTo(closeQty) : Boolean.FALSE : Boolean.FALSE;
    }

    public static Fraction getPositionFraction(Order pos) {
        AccountSpec acc;
        // A group allocation uses the master account when it covers all accounts, or else the
        // allocation's own account. A single master account keeps its sub-account. Anything else
        // uses the position's own spec.
        if (pos.getAllocation() != null && pos.getAllocation().isGroupAllocation())
            acc = pos.getAllocation().isAllAccounts() ? new AccountSpec(getClient().getAccountManager().getMasterAccount()) :
                new AccountSpec(pos.getAllocation().getAccountName());
        else if (pos.getAccountSpec().isSingleAccount() 
                && AccountAdditionInfo.isMasterAccount(pos.getAccountSpec().getName()))
            acc = new AccountSpec(getClient().getAccountManager().getMasterAccount(), pos.getAccountSpec().getSubAccount());
        else
            acc = pos.getAccountSpec();
        // Cash positions read their quantity from the position summary; others count the net
        // position.
        Fraction closeQty = pos.getContract().getSecType() == ColumnFilter.CASH
                ? aggregateFraction(pos,acc)
                : sizeFraction(pos,acc);
        return closeQty;
    }

    private static Fraction sizeFraction(Order pos, AccountSpec acc) {
        // Net position mode groups by net position; otherwise the count groups by sub-accounts.
        return toFraction( new PositionCounter(acc, pos.getContract(), ComboPositionAggregation.NONE,
                getClient().getFeatures().isNetPositionMode() ? PositionCounter$GroupMode.USE_NET_POSITION :
                        PositionCounter$GroupMode.USE_SUB_ACCOUNTS ).getNetPosition());
    }

    private static Fraction aggregateFraction(Order pos, AccountSpec acc) {
        final CashEntry summary = getClient().getPositionSummaries().getEntry(acc, pos.getKey());
        // A missing summary entry gives Fraction.INVALID, which isNonZero treats as zero.
        if (summary == null) return Fraction.INVALID;
        return toFraction(summary.getQuantity());
    }

    /**
     * Invalid input maps to Fraction.INVALID and zero to the shared Fraction.ZERO, which lets
     * isNonZero test for zero by identity.
     */
    private static Fraction toFraction(double qty) {
        return (!StringUtils.isValid(qty)) ? Fraction.INVALID :
                (StringUtils.isZero(qty) ? Fraction.ZERO : new Fraction(String.valueOf(qty)));
    }

    private static Fraction toFraction(Quantity qty) {
        return (!Quantity.isValid(qty)) ? Fraction.INVALID :
                (Quantity.isZero(qty) ? Fraction.ZERO : Fraction.of(qty));
    }

    private static boolean isNonZero(Fraction qty) {
        // Null, invalid values and the INVALID constant all count as zero. Any other value is
        // non-zero unless it is the very Fraction.ZERO instance.
        return qty == null ? Boolean.FALSE : 
            !qty.isValid() ? Boolean.FALSE : 
                (qty == Fraction.INVALID) ? Boolean.FALSE : 
                    (qty != Fraction.ZERO);
    }
    
    public static boolean isCloseable(Order order) {
        return eligibilityFilter.test(order);
    }

    private static boolean matchesAccount(AccountSpec account, final Order t) {
        return accountMatcher.test(t, account);
    }

}
