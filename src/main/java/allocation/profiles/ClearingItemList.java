package allocation.profiles;

import java.util.ArrayList;
import java.util.Collection;

import feature.clearing.ClearingItem;

import norrivio.attribs.Clearing;

/**
 * The clearing entries known to an allocation source, looked up by account and clearing.
 */
public class ClearingItemList extends ArrayList<ClearingItem>
{
    public ClearingItemList()
    {
    }

    public ClearingItemList(Collection<ClearingItem> items)
    {
        super(items);
    }

    /**
     * The first entry of the account with the given clearing; a null account or clearing matches
     * any, and a clearing account number, when given, must match too. Null when none does.
     */
    public ClearingItem find(String account, Clearing clearing, String clearingAccountNo)
    {
        for (ClearingItem item : this)
        {
            if (account != null && !account.equals(item.getAccountId()) && !account.equals(item.getAccount()))
            {
                continue;
            }
            if (clearing != null && !clearing.equals(item.getKey()))
            {
                continue;
            }
            if (clearingAccountNo != null && !clearingAccountNo.equals(item.getClearingAccountNo()))
            {
                continue;
            }
            return item;
        }
        return null;
    }
}
