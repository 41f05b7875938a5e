package trader.common.qfilter;

/**
 * A filter change from a search window, sent when the search text is taken.
 */
public class SearchEvent extends FilterChangeEvent {

	public SearchEvent(Object source, String text, QuickFilterPanel$SearchAction changeType) {
		super(source, text, changeType);
	}
}
