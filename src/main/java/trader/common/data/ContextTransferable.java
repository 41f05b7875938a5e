package trader.common.data;

import jclient.Contract2;

import pelbetec.selection.Context;

/** A drag of one contract tagged with the selection context it came from. */
public class ContextTransferable extends ContractTransferable
{
	public ContextTransferable( Contract2 contract, Context context )
	{
		super( contract, context );
	}
}
