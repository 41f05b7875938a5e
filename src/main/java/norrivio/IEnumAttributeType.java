package norrivio;

import jclient.Order;

import syvivio.TypeContext;

/**
 * An order attribute whose value is picked from a list that depends on the order, e.g. the
 * choices its contract and order type allow.
 */
public interface IEnumAttributeType
{
    /** The values the order may take, in the order they are offered; empty or null for none. */
    Object[] getValues( Order order, Attributes attributes, TypeContext context );
}
