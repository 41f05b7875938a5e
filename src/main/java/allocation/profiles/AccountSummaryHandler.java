/*
 * Collects NetLiquidation updates for the owning ClearingHandler and ignores every other tag. For
 * each matching update it stores the account's value, then drops that account from the owner's
 * pending set. Whenever that set is empty after a removal, it unsubscribes the owner and counts
 * down the owner's latch, so a waiting caller can go on.
 */
package allocation.profiles;

import jalrotor.AccountAdapter;
import jalrotor.AccountUpdate;

/**
* Records NetLiquidation values for the owner and releases its latch once no account is pending.
*/
class AccountSummaryHandler extends AccountAdapter
{
    final ClearingHandler owner;
    
    AccountSummaryHandler(ClearingHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void accountsUpdated(AccountUpdate[] updates)
    {
        for(int index = 0; index < updates.length; index++)
        {
            if("NetLiquidation".equals(updates[index].getTag()))
            {
                ClearingHandler.valuesOf(owner).put(updates[index].getAccountSpec().getAccount(),
                                                updates[index].getValue());
                // The value is stored before the account leaves the pending set, so when the set
                // empties and the latch opens, the value of the account that emptied it is already
                // recorded.
                ClearingHandler.pendingAccountsOf(owner).remove(updates[index].getAccountSpec().getAccount());
                if(ClearingHandler.pendingAccountsOf(owner).isEmpty())
                {
                    owner.desubscribe();
                    ClearingHandler.latchOf(owner).countDown();
                }
            }
        }
    }
}
