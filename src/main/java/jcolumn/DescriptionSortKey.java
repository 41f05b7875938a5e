/*
 * Builds an order row's sort key by joining, with no separators, the security type, then the
 * expiry and then the strike and right when that type has them, and finally the row's description.
 */
package jcolumn;

import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.sort.ExchangeComparator;

final class DescriptionSortKey
    extends ExchangeComparator
{
    @Override
    public String getSortKey( OrderRow item)
    {
        StringBuffer buffer = new StringBuffer();

        Contract2 contract = item.getContract();

        if (contract == null)
        {
            // A row without a contract gets the buffer as it stands, with nothing appended.
            return buffer.toString();
        }

        buffer.append(contract.getSecType());

        if (item.getContract().getSecType().hasExpiry())
        {
            buffer.append(contract.getExpiry());
        }

        if (item.getContract().getSecType().hasStrike())
        {
            buffer.append(contract.getStrike());

            buffer.append(contract.getRight());
        }

        buffer.append(DescriptionColumn.getDescription(item,
                                                       true));

        return buffer.toString();
    }
}
