package trader.common.factory;

/**
 * Where a factory puts what it shows.
 */
public enum FactoryType
{
	/** A window of its own, opened and brought up by the factory. */
	DEFAULT
}
