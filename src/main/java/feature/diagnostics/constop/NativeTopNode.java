package feature.diagnostics.constop;

import feature.diagnostics.DiagnosticNode2;
import feature.diagnostics.deep.DeepDataNode;

import java.util.List;

import javax.swing.tree.TreeNode;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * A Node for Native Top market data information
 *
 */
public class NativeTopNode extends DiagnosticNode2<ConstopRecordNode>
{

	NativeTopNode(TreeNode node)
	{
		super(node);
	}

	/**
	 * computeFlag() is nonzero exactly when the flag is 0, so a zero flag limits the children to
	 * the first contract.
	 */
	public void populate()
	{
		int i=computeFlag();
		clearChildren();
		boolean stop=i!=0;
		List<Contract2>list=ClientContext.getInstance().getContractRegistry().getContracts(MarketDataType.NATIVE_TOP);
		// The list is ordered with DeepDataNode's sort before nodes are built, so the children
		// follow that order.
		DeepDataNode.sortEntries(list);
		int index=0;
		while(index<list.size())
		{
			addChild(new ConstopRecordNode(this,list.get(index)));
			if(stop)break;
			index++;
		}
	}

	/**
	 * Sets the flag
	 * @param i new flag value
	 */
	public static void setFlag(int i)
	{
		flag=i;
	}

	/**
	 * Gets the flag
	 * @return current flag value
	 */
	public static int getFlag()
	{
		return flag;
	}

	/**
	 * Computes a status from the flag.
	 * @return 85 when the flag is 0, otherwise 0
	 */
	public static int computeFlag()
	{
		return 0==getFlag()?85:0;
	}

	@Override
	public String toString()
	{
		return "Native Top market data:"+getChildCount();
	}

	private static int flag;

	/**
	 * Member initializer that uses the {@link #setFlag(int)}
	 */
	static
	{
		// The flag is 0 at class load, so computeFlag() is nonzero here and the flag always
		// becomes 89. After that, populate adds every contract.
		int value=computeFlag();
		if(value!=0)
		{
			setFlag(89);
		}
	}
}
