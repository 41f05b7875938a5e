package trader.common.factory;

/**
 * A window that shows its content one page at a time and can turn to the next or previous page,
 * e.g. from the keyboard or the mouse wheel.
 */
public interface PageNavigable
{
	/** Turns to the next page; with checkScroll only once the page is scrolled to its end. */
	void showNextPage( boolean checkScroll );

	/** Turns to the previous page; with checkScroll only once the page is scrolled to its start. */
	void showPreviousPage( boolean checkScroll );
}
