/*
 * Applies basket allocation choices to an existing Order through one shared instance. After the
 * shared helpers run, it resets the params' account and updates the order's allocation profile or
 * allocation to match the choice.
 */
package tordenex;

import jalrotor.def.AccountSpec;

import jclient.Order;

import advisor.FAController;
import allocation.profiles.AllocationProfile;

import jutils.StringUtils;

class FaBasketHandler
    extends BasketOrderHandler<Order>
{
    private static final FaBasketHandler INSTANCE
        = new FaBasketHandler();

    private FaBasketHandler()
    {
    }

    @Override
    protected void applyBasketFull(Order order, AccountSpec spec,
        String algo, String parms)
    {
        String group = spec.isAllAccounts()
            ? "All"
            : spec.getName();
        // Read before applyAllocation clears the params, so it still tells whether the order had
        // only a profile.
        boolean manual = order.getAllocationParams().hasProfileOnly();
        applyAllocation(order, group, algo, parms);
        resetAllocation(order);

        // An order that had only a profile drops it, unless the method is "PctChange".
        if (manual && !"PctChange".equals(algo)) {
            order.setAllocationProfile((AllocationProfile) null);
        }
        // A "PctChange" method with a value has FAController update the order's allocation from
        // the new params.
        if ("PctChange".equals(algo)
            && StringUtils.isNotEmpty(parms)) {
            FAController.updateAllocation(order);
        }
    }

    @Override
    protected void applyBasketSpec(Order order, AccountSpec spec)
    {
        applyAllocationName(order, spec.getName());
        resetAllocation(order);
    }

    @Override
    protected void applyBasketDefault(Order order, AccountSpec spec)
    {
        applyAllocationAccount(order, spec);
    }

    static FaBasketHandler instance()
    {
        return INSTANCE;
    }
}
