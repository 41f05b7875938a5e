package solleza.freechartbridge;

/**
 * The part of a drawn chart that indicator computations may see, such as the visible domain.
 */
public interface ChartBridge
{
}
