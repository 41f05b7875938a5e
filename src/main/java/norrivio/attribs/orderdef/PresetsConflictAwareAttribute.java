package norrivio.attribs.orderdef;

import belvalio.OrderDefault;

import jclient.Contract2;
import jclient.Order;

import norrivio.Attributes;

import trader.order.proc.OrderCreationEvent$Type;

/**
 * An order attribute that checks itself against the order and its preset, says why they conflict
 * and can adjust the order to fit.
 */
public interface PresetsConflictAwareAttribute extends ConflictAwareAttribute
{
    /**
     * Whether the attribute conflicts with the order, and whether the contract or the order is to
     * blame; NONE when it does not.
     *
     * @param attributes the attributes to check
     * @param presetAttributes the preset's own attributes; null when there are none
     */
    OrderCreationEvent$Type conflictType( Order order, Attributes attributes, Attributes presetAttributes, OrderDefault preset );

    /** The details shown for a conflict with the order. */
    String conflictDetails( Order order, Attributes attributes, OrderDefault preset );

    /** Changes the attributes so that the order no longer conflicts. */
    void adjust( Order order, Attributes attributes );

    default ConflictSeverity getSeverity()
    {
        return conflictSeverity();
    }

    /** The conflict of the order for the contract, checked against the attributes. */
    default OrderCreationEvent$Type checkConflict( Order order, Contract2 contract, Attributes attributes, OrderDefault preset )
    {
        return conflictType( order, attributes, null, preset );
    }

    default String getConflictMessage( Order order, Contract2 contract, OrderDefault preset )
    {
        return conflictDetails( order, null, preset );
    }
}
