package trader.common;

import jclient.Contract2;

/**
 * The state a market depth book is shown for: the instrument whose depth it shows.
 */
public interface BookState
{
	/** The instrument of the book, or null while none is chosen. */
	Contract2 getInstrument();
}
