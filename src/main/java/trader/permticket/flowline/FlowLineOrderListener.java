package trader.permticket.flowline;

/**
 * Listener an order entry registers on its flow line to follow the order's editor events.
 */
public interface FlowLineOrderListener extends FlowLineListener
{
}
