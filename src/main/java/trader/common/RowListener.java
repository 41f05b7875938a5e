package trader.common;

/** Told when the rows it follows changed. */
@FunctionalInterface
public interface RowListener
{
	void onChange();
}
