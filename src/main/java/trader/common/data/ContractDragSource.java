package trader.common.data;

import jclient.Contract2;

/** A component's drag support that is told which contract the next drag carries. */
public interface ContractDragSource
{
	/** The contract a drag started now would carry; null for none. */
	void setDraggedContract( Contract2 contract );
}
