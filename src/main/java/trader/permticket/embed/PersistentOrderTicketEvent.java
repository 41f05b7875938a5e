package trader.permticket.embed;

import java.util.EventObject;

/** A change in a persistent order ticket that its parts are told of. */
public class PersistentOrderTicketEvent extends EventObject implements veldaren.wintab.WintabEvent
{
	/** What changed. */
	public enum Type
	{
		ORDER,
		ORDER_STATUS,
		RESIZE_REQUEST,
		MARKET_DATA_PERMISSION,
		ONE_SIDED_ACTION,
		PRESSED_SIDE,
		EXTENDED_POPUP_VISIBILITY_CHANGED,
		POSITION_VISIBILITY_CHANGE,
		CORP_ACTION
	}

	private final Type type;

	public PersistentOrderTicketEvent(Object source, Type type)
	{
		super(source);
		this.type = type;
	}

	public Type getType()
	{
		return type;
	}

	/** A corporate action changes what the ticket's contract is. */
	@Override
	public boolean isContractEvent()
	{
		return type == Type.CORP_ACTION;
	}

	/** A market data permission change tells the parts to ask again. */
	@Override
	public boolean isPermissionsEvent()
	{
		return type == Type.MARKET_DATA_PERMISSION;
	}
}
