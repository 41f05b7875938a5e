/*
 * Owner of a TradeDateGrouping. The grouping calls its refresh after it records a newer trade
 * date.
 */
package jclient.page.grouping;

public interface GroupingHost {
	TradeDateGrouping getTradeDateGrouping();
	void refresh();
}
