package trader.action;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;

/**
 * Order sources of windows that hold no orders of their own. LOG answers order actions with no
 * selection and logs that they reached a window without orders.
 */
public enum IOrderMode implements OrderSource
{
    LOG;

    @Override
    public List<Object> getSelectedOrders()
    {
        LogManager.getLogger( IOrderMode.class ).debug( "Order selection asked of a window without orders" );
        return Collections.emptyList();
    }
}
