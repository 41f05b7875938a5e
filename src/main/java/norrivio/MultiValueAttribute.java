package norrivio;

import jclient.Order;

import syvivio.PropertySet;

/**
 * An attribute an order may carry several values of.
 *
 * @param <T> the type of one value
 */
public interface MultiValueAttribute<T>
{
    /** The values the order carries, given its attributes and properties; null when it has none. */
    T[] getValues( Order order, Attributes attributes, PropertySet properties );

    /** Makes the value the attribute's current one. */
    void setValue( T value );
}
