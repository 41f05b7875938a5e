package trader.common.page;

/** What a page navigator is asked to do with the page it shows. */
public enum PageUpdate
{
	/** Reload the current page's rows and keep its position. */
	REFRESH
}
