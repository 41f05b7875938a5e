/*
 * Wraps a contract, an order, a combo quote and a Tag in an order batch entry, so combo legs can
 * travel in an OrderBatch and later be split back into orders and quotes. getTagName reports the
 * tag's value, and toString shows the wrapped order.
 */
package feature.company;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jalrorio.ComboCallback;
import jalrorio.ComboDefinition;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import trader.common.tag.Tag;

public class SelectionValidator extends DerivativeCacheEntry
{
    private final Contract2 contract;
    private final DerivativeCacheEntry order;
    private final ComboDefinition quote;
    private final Tag tag;

    public Contract2 getContract()
    {
        return this.contract;
    }

    public DerivativeCacheEntry getOrder()
    {
        return this.order;
    }

    public ComboDefinition getQuote()
    {
        return this.quote;
    }

    @Override
    public String getTagName()
    {
        return this.tag.getValue();
    }

    @Override
    public String toString()
    {
        return this.order.toString();
    }

    public SelectionValidator( Contract2 contract, DerivativeCacheEntry order, ComboDefinition quote, Tag tag )
    {
        this.contract = contract;
        this.order = order;
        this.quote = quote;
        this.tag = tag;
    }

    /**
     * Only the first entry decides for the whole batch; an empty batch is not a combo list.
     */
    public static boolean isComboList( OrderBatch orders )
    {
        if ( orders.isEmpty() )
        {
            return false;
        }
        return orders.get( 0 ) instanceof SelectionValidator;
    }

    /**
     * Every entry must be a SelectionValidator, or the cast throws ClassCastException. The order
     * and quote lists stay index-aligned, and the callback runs exactly once, even for an empty
     * batch.
     */
    public static void collectLegs( OrderBatch orders, ComboCallback callback )
    {
        OrderBatch orders2 = new OrderBatch();
        List<ComboDefinition> list = new ArrayList<>();
        for ( DerivativeCacheEntry order : orders )
        {
            SelectionValidator comboInfo = ( SelectionValidator ) order;
            orders2.add( comboInfo.getOrder() );
            list.add( comboInfo.getQuote() );
        }
        callback.onResolved( orders2, list );
    }
}
