package trader.common.data;

/**
 * A data source that delivers its data to the callback directly, without the event queue.
 */
public interface DirectDataCallback
{
}
