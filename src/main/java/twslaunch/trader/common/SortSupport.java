package twslaunch.trader.common;

/**
 * What keeps a table's rows in the order the user picks by clicking its column headers; destroy
 * takes it off the table again.
 */
public interface SortSupport extends Disposable
{
}
