package trader.common;

import jclient.Window2;

/** Work done for each window of a window collection. */
@FunctionalInterface
public interface WindowVisitor
{
	void visit( Window2 window );
}
