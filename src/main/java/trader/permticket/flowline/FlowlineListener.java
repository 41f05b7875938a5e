package trader.permticket.flowline;

/** Told of changes of a flow line. */
public interface FlowlineListener
{
    void onFlowlineEvent(FlowlineEvent event);
}
