package trader.common.qfilter;

/**
 * A filter change as the filter listeners get it.
 */
public class FilterEvent extends FilterChange {

	public FilterEvent(Object source, String text, QuickFilterPanel$SearchAction changeType) {
		super(source, text, changeType);
	}
}
