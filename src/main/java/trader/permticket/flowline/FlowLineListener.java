package trader.permticket.flowline;

/** Told of changes in the flow line order editor. */
public interface FlowLineListener
{
    void onEvent(FlowLineOrderEditorEvent event);
}
