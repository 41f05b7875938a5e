package trader.common;

import jclient.Window2;
import jutils.StringUtils;

/** Prints each window of a collection, for the collection's debug dump. */
final class PrintVisitor implements WindowVisitor
{
	final WindowCollection owner;

	PrintVisitor( WindowCollection owner )
	{
		this.owner = owner;
	}

	@Override
	public void visit( Window2 window )
	{
		StringUtils.println( "  " + window.windowTag() + " \"" + window.getTitle() + "\" visible=" + window.isVisible() );
	}
}
