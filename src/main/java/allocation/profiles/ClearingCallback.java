/*
 * Receives clearing choices for one allocation. It finds the profile's clearing item for the
 * allocation's current account and the new clearing, switches the account to that item's account
 * id when one exists, then applies the clearing. If the allocation's clearing account is no longer
 * covered, a status of '5' is dropped to '2', which setStatus turns into a closing position.
 */
package allocation.profiles;

import feature.clearing.ClearingGroup;
import feature.clearing.ClearingItem;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

class ClearingCallback implements ClearingGroup 
{
    final Allocation owner;
    
    ClearingCallback(Allocation owner)
    {
        this.owner = owner;
    }
    
    /** Applies the clearing the field chose through clearingChanged. */
    @Override
    public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
                                String accountName, String profile, boolean reAssignProfiles, String allocLabel)
    {
        clearingChanged(clearing, accKey, accountSpec, accountName, profile, reAssignProfiles, allocLabel);
    }

    public void clearingChanged(Clearing clearing, String position,
                 AccountSpec acctSpec, String holdingsTicker,
                 String currencyTicker, boolean isPro, String otherVenue)
    {
        // Needs the allocation to have a profile; the account is read before setAccount may change
        // it.
        ClearingItem item = Allocation.contextOf(owner).getClearingItems().find(
         owner.getAccount(), clearing, (String) null);

        if (item != null)
        {
            owner.setAccount(item.getAccountId());
        }
        owner.setClearing(clearing);

        if (!owner.isCraCovered() &&
            owner.getStatus() == '5')
        {
            owner.setStatus('2');
        }
    }
};
