package solleza.freechartbridge;

/**
 * The domain (time axis) of a drawn chart, as seen by indicator computations.
 */
public interface DomainInfo extends ChartBridge
{
}
