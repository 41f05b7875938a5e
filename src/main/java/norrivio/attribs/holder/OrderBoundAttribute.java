package norrivio.attribs.holder;

import jclient.Order;

/** An attribute whose value lives in an order: it is loaded from and stored to the order. */
public interface OrderBoundAttribute
{
    /** Takes the value from the order. */
    void loadFrom( Order order );

    /** Puts the value into the order. */
    void storeTo( Order order );
}
