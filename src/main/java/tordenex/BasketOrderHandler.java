/*
 * Applies a basket's allocation choice to an order being built or to an existing Order, through
 * two singleton subclasses. applyBasket chooses one of three steps by the account spec: a group
 * gets group, method and percentage; a profile gets the profile name; anything else gets the
 * account itself. It skips a null order and any order whose state is not NEW. The shared helpers
 * clear and fill the order's allocation params, and each subclass chooses which helpers to call.
 */
package tordenex;

import jalrotor.def.AccountSpec;

import jclient.ClientAttributes;
import jclient.ClientContext;
import jclient.Order;

import jfix.FixOrderState;

import jutils.StringUtils;

/**
 * Common methods for applying basket allocation settings to a
 * BasketOrderCreator or an Order.
 */
public abstract class BasketOrderHandler<T extends ClientAttributes>
{
    private static ClientContext settings()
    {
        return ClientContext.getInstance();
    }

    protected abstract void applyBasketFull(T order,
        AccountSpec spec, String algo, String parms);

    protected abstract void applyBasketSpec(T order, AccountSpec spec);

    protected abstract void applyBasketDefault(T order, AccountSpec spec);

    BasketOrderHandler()
    {
    }

    public static void applyToCreator(BasketOrderCreator creator,
        AccountSpec contextSpec, String algo, String parms)
    {
        CreatorBasketHandler.instance().applyBasket(creator, contextSpec,
            algo, parms);
    }

    public static void applyToOrder(Order order,
        AccountSpec contextSpec, String algo, String parms)
    {
        FaBasketHandler.instance().applyBasket(order, contextSpec, algo, parms);
    }

    protected final void applyBasket(T order, AccountSpec contextSpec,
        String algo, String parms)
    {
        // Only NEW orders are changed; a null order or one in any other state is left as it is.
        if (order == null
            || order.getOrderState() != FixOrderState.NEW) {
            return;
        }
        // The group check runs first, so a spec that is both a group and a profile is treated as a
        // group.
        if (contextSpec.isGroup()) {
            applyBasketFull(order, contextSpec, algo, parms);
        }
        else if (contextSpec.isProfile()) {
            applyBasketSpec(order, contextSpec);
        }
        else {
            applyBasketDefault(order, contextSpec);
        }
    }

    protected final void applyAllocation(T order, String group, String method, String value)
    {
        // Clears first so a percentage from an earlier choice cannot outlive a new method. The
        // group is then set as given, even when null.
        clearAllocation(order);
        order.getAllocationParams().setGroup(group);

        if (StringUtils.isNotEmpty(method)) {
            order.getAllocationParams().setMethod(method);
        }

        // The percentage is kept only for the "PctChange" method with a non-empty value; e.g.
        // method "PctChange" with "25" stores "25", while another method ignores the value.
        if ("PctChange".equals(method)
            && StringUtils.isNotEmpty(value)) {
            order.getAllocationParams().setPercentage(value);
        }
    }

    protected final void applyAllocationName(T order, String name)
    {
        clearAllocation(order);
        order.getAllocationParams().clear();
        order.getAllocationParams().setPercentage((String) null);
        order.getAllocationParams().setProfileName(name);
    }

    protected final void applyAllocationAccount(T order, AccountSpec accountSpec)
    {
        // Leaves the group and profile as they are; only the method and percentage are cleared.
        // This is the only helper that checks the params for null.
        order.setAccountSpec(accountSpec);
        if (order.getAllocationParams() != null) {
            order.getAllocationParams().setMethod((String) null);
            order.getAllocationParams().setPercentage((String) null);
        }
    }

    protected final void clearAllocation(T order)
    {
        order.getAllocationParams().clear();
        order.getAllocationParams().setPercentage((String) null);
    }

    protected final void resetAllocation(T order)
    {
        // Sets the params' account from the client context's current account info.
        order.getAllocationParams().setAccountSpec(settings().getAccountInfo().getAccount());
    }

}
