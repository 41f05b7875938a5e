/*
 * Accepts a row when it is null or its contract is empty, and rejects every row that carries a
 * contract.
 */
package jclient;

final class ActiveItemPredicate implements EntryFilter
{

    @Override
    public boolean accepts(OrderRow item)
    {
        if (item == null)
        {
            return true;
        }
        final boolean actual = Contract2.isEmpty(item.getContract());
        if (actual)
        {
            return true;
        }
        return false;
    }
}
