package trader.common.factory;

/** Restorer of a saved window, under the name some window kinds use; see {@link WindowRestorer}. */
public interface BaseOrderSetting extends WindowRestorer
{
}
