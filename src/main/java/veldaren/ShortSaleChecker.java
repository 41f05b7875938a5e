package veldaren;

import jclient.ShortSaleSlot;

import jalrotor.def.AccountSpec;

/**
 * Tells whether a short sale can go ahead on a slot: either the user already chose a complete
 * slot for the same profile, account and contract, or the slot itself is complete and its
 * location is one the server knows.
 */
public final class ShortSaleChecker
{
    private ShortSaleChecker()
    {
    }

    /**
     * True when the slot can be used for the order. A slot remembered for the profile, account
     * and contract is copied into the given one.
     */
    public static boolean isAvailable( ShortSaleSlot slot, OrderContext context )
    {
        if ( slot == null || context == null )
            return false;
        AccountSpec account = slot.getAccount();
        String accountId = account != null ? account.getAccountId() : null;
        ShortSaleSlot remembered = ShortSaleSlot.lookup( slot.getSymbol(), accountId, context.getContractId() );
        if ( remembered != null && remembered.isComplete() )
        {
            slot.setSlot( remembered.getSlot() );
            slot.setLocation( remembered.getLocation() );
            slot.setExemptReason( remembered.getExemptReason() );
            return true;
        }
        if ( !slot.isComplete() )
            return false;
        return slot.getSlot() != 2 || LocationRegistry.getLocations().contains( slot.getLocation() );
    }
}
