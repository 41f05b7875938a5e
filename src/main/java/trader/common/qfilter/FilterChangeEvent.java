package trader.common.qfilter;

/**
 * A filter change sent by a filter field or search window.
 */
public class FilterChangeEvent extends FilterEvent {

	public FilterChangeEvent(Object source, String text, QuickFilterPanel$SearchAction changeType) {
		super(source, text, changeType);
	}
}
