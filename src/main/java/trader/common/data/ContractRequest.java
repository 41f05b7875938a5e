package trader.common.data;

import jclient.Contract2;

import jsecdef.ContractCallback;
import jsecdef.ContractSearchTarget;

/**
 * A contract search whose picked contract first goes to a data source, which subscribes the
 * contract's quotes, and then to the callback.
 */
public class ContractRequest extends ContractSearchTarget
{
	private final DataSource source;

	public ContractRequest( DataSource source, ContractCallback callback )
	{
		super( null, callback );
		this.source = source;
	}

	/** Where the picked contract's quotes go. */
	public DataSource getSource()
	{
		return source;
	}

	@Override
	public void select( Contract2 contract )
	{
		if ( source != null && !Contract2.isEmpty( contract ) )
		{
			source.onQuote( contract );
		}
		super.select( contract );
	}
}
