/*
 * Holds a list row: a contract, the order batch built for it and an optional display name. The row
 * also decides whether it passes a set of type keys. On construction, the contract's derivative is
 * added to the batch, and a ComboUpdateCallback is subscribed with the given model when the
 * contract has subscriptions.
 */
package feature.company;

import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.ContractProbe;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

public class RowItem implements Filter2
{
    private final Contract2 contract;
    private final OrderBatch orders;

    private String displayName;

    public Contract2 getContract()
    {
        return contract;
    }

    public OrderBatch getOrders()
    {
        return orders;
    }

    private static ClientContext getClient()
    {
        return ClientContext.getInstance();
    }

    /**
     * The batch is kept by reference, so the derivative added here, and any later addOrder, also
     * changes the caller's OrderBatch.
     */
    public RowItem( Contract2 contract, OrderBatch orders, ContractModel model )
    {
        this.contract = contract;
        this.orders = orders;

        this.orders.add( contract.getDerivative() );

        if ( contract.getSubscriptionCount() != 0 )
        {
            this.contract.getRecordManager().subscribe( new ComboUpdateCallback( this, model ) );
        }
    }

    /**
     * A display name with text wins over the contract name, and the chosen name goes through
     * StringUtils.normalize.
     */
    public String getLabel()
    {
        boolean showName = StringUtils.hasText( displayName );
        return StringUtils.normalize( showName ? displayName : this.contract.getName() );
    }

    public void addOrder( DerivativeCacheEntry order )
    {
        this.orders.add( order );
    }

    @Override
    public boolean accepts( Set<ContractProbe> keys )
    {
        for ( ContractProbe key : keys )
        {
            if ( StringUtils.isEqual( this.contract.getType(), key.getType() ) )
            {
                return true;
            }
            if ( this.contract.isPrimary() && StringUtils.isEqual( ColumnFilter.FUTURE, key.getType() ) )
            {
                return true;
            }
            if ( StringUtils.isEqual( this.contract.getType(), ColumnFilter.OPTION )
                && StringUtils.isEqual( ColumnFilter.BOND, key.getType() ) )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTradable()
    {
        return this.contract.getType().isTradableType();
    }

    /**
     * Static setter that returns the name it stored; null or blank names make getLabel fall back
     * to the contract name.
     */
    static String setDisplayName( RowItem item, String displayName )
    {
        item.displayName = displayName;
        return displayName;
    }
}
