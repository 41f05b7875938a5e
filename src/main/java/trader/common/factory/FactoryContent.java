package trader.common.factory;

/**
 * What a factory shows: the window or panel it made for its tool.
 */
public interface FactoryContent
{
}
