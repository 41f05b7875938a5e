/*
 * Applies basket allocation choices to a BasketOrderCreator through the shared helpers, using one
 * shared instance.
 */
package tordenex;

import jalrotor.def.AccountSpec;

class CreatorBasketHandler
    extends BasketOrderHandler<BasketOrderCreator>
{
    private static final CreatorBasketHandler INSTANCE
        = new CreatorBasketHandler();

    private CreatorBasketHandler()
    {
    }

    @Override
    protected void applyBasketFull(BasketOrderCreator creator,
        AccountSpec spec, String algo, String parms)
    {
        // An all-accounts spec becomes the group "All"; any other spec uses its name. The algo is
        // passed as the method and parms as the percentage.
        String group = spec.isAllAccounts()
            ? "All"
            : spec.getName();
        applyAllocation(creator, group, algo, parms);
    }

    @Override
    protected void applyBasketSpec(BasketOrderCreator creator,
        AccountSpec spec)
    {
        // apply profile name
        applyAllocationName(creator, spec.getName());
    }
    
    @Override
    protected void applyBasketDefault(BasketOrderCreator creator,
        AccountSpec spec)
    {
        applyAllocationAccount(creator, spec);
    }

    static CreatorBasketHandler instance()
    {
        return INSTANCE;
    }
}
