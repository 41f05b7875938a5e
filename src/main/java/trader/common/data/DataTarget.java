package trader.common.data;

import jclient.Contract2;

/**
 * Where a contract that was looked up or picked goes, such as the contract field of an order
 * entry.
 */
public interface DataTarget
{
	void setContract( Contract2 contract );
}
