package norrivio.attribs.cross;

import jclient.Order;

/** What choosing a cross type does to the attributes of an order. */
public interface CrossStrategy
{
    void apply(Order order);
}
