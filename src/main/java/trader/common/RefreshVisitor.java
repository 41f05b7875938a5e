package trader.common;

import jclient.Window2;

/**
 * Lays each book window out again, e.g. after the book settings changed.
 */
class RefreshVisitor implements WindowVisitor
{
	private final BookWindowCollection collection;

	RefreshVisitor( BookWindowCollection collection )
	{
		this.collection = collection;
	}

	@Override
	public void visit( Window2 window )
	{
		if ( window != null )
		{
			window.refreshLayout();
		}
	}

	BookWindowCollection getCollection()
	{
		return collection;
	}
}
