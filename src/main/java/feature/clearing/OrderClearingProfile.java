package feature.clearing;

import feature.clearing.profiles.FinancialValue;

import jalrotor.def.AccountSpec;

import jclient.Order;

import norrivio.attribs.Clearing;

import jutils.StringUtils;

/**
 * The clearing profile of an order edited in a table cell: the order's account, allocation
 * method, clearing rules and clearing. Without an order the profile is empty.
 */
public class OrderClearingProfile implements ClearingProfile2 {

    private final Order order;

    public OrderClearingProfile(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    @Override
    public AccountSpec getAccount() {
        AccountSpec spec = order == null ? null : order.getAccountSpec();
        return spec == null ? AccountSpec.NONE : spec;
    }

    @Override
    public String getAccountName() {
        return order == null ? StringUtils.EMPTY : StringUtils.nullToEmpty(order.getAccountName());
    }

    @Override
    public String getAllocationMethod() {
        return order == null ? StringUtils.EMPTY : StringUtils.nullToEmpty(order.getAllocationMethod());
    }

    /** The clearing rules of the order; NONE while none have arrived. */
    @Override
    public ClearingEvent getClearingEvent() {
        ClearingEvent rules = order == null ? null : order.getClearingLogic();
        return rules == null ? ClearingEvent.NONE : rules;
    }

    /** The order's own clearing, named by its code; an empty entry while the order has none. */
    @Override
    public ClearingStatus getDefaultClearing() {
        Clearing clearing = order == null ? null : order.getClearing();
        if (clearing == null) {
            return new ClearingStatus(getAccountName(), StringUtils.EMPTY, StringUtils.EMPTY, false, false, StringUtils.EMPTY);
        }
        return new ClearingStatus(getAccountName(), clearing.getName(), clearing.getFirmAndIntention(), false, false, clearing.getShortName());
    }

    /** The clearing can be changed while the order may still be edited. */
    @Override
    public boolean isEditable() {
        return Order.isClearingEditable(order);
    }

    /** The cell offers account search only where its combo asks for it. */
    @Override
    public boolean getSettings() {
        return false;
    }

    /** A single order clears as a whole, so it has no per-leg profiles. */
    @Override
    public FinancialValue[] getProfiles() {
        return new FinancialValue[0];
    }
}
