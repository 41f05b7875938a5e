package trader.common.factory;

/** A service object made by a factory bean creator and kept by the application factory. */
public interface Checks
{
}
