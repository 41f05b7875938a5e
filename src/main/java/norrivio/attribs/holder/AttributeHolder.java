package norrivio.attribs.holder;

import jclient.Order;

/**
 * An attribute whose value is kept on the order itself: it is read from the order to be edited
 * and written back when the edit is accepted.
 */
public interface AttributeHolder
{
    /** Takes the attribute's value from the order. */
    void readFrom( Order order );

    /** Puts the attribute's value on the order. */
    void writeTo( Order order );
}
