package feature.diagnostics.alerts;

import feature.diagnostics.DiagnosticNode2;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.alert.data.ClearingFlags;

/**
 * A Node for Orders in the alert clearing data.
 */
public class OrdersNode extends DiagnosticNode2
{

	/**
	 * Rebuilds the children from the clearing flags. When the static flags are null, only the
	 * first entry is added.
	 */
	void populate()
	{
		int[] currentFlags=getFlags();
		childNodes.clear();
		ClearingFlags clearingFlags = ClientContext.getInstance().getAlertData().getClearingFlags();
		for (int i = 0; i < clearingFlags.size(); i++)
		{
			childNodes.add(new OrderAlertNode(this, clearingFlags.get(i)));
			if (currentFlags==null)
				break;
		}
		// Installs a one-element array when StringUtils.isValid() is false. Any non-null array
		// lets the next populate add every entry.
		if(!StringUtils.isValid())setFlags(new int[1]);
	}

    @Override
    public String toString()
    {
        return "Orders";
    }

	/**
	 * Member initialiser that uses setFlags(int[])
	 */
	static
	{
		// Runs once at class load while flags is still null, so it always installs a four-element
		// array. The field below has no initializer, so it does not reset this.
		if(getFlags()==null)setFlags(new int[4]);
	}
	/**
	 * Sets the flags
	 * @param value new flags
	 */
	public static void setFlags(int[]value)
	{
		flags=value;
	}

	/**
	 * Gets the flags
	 * @return current flags
	 */
	public static int[] getFlags()
	{
		return flags;
	}

	OrdersNode()
	{
		super(null);
	}


	private static int[] flags;
}
