package trader.quotedetails;

import java.util.EventObject;

/** A change of the quote details model, of one of the types below. */
public class ModelEvent extends EventObject
{
	/** The contract shown changed. */
	public static final int CONTRACT_CHANGED = 1;
	/** The data of the contract changed. */
	public static final int DATA_CHANGED = 2;
	/** Which details are available changed. */
	public static final int AVAILABILITY_CHANGED = 3;
	/** The layout of the details changed. */
	public static final int LAYOUT_CHANGED = 4;
	/** The settings changed. */
	public static final int CONFIG_CHANGED = 10;

	private final int type;

	public ModelEvent(Object source, int type)
	{
		super(source);
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
