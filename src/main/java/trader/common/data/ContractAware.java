package trader.common.data;

import jclient.Contract2;

/**
 * A component that shows something of one contract and is told when that contract changes.
 */
public interface ContractAware
{
	void setContract( Contract2 contract );
}
