package norrivio.attribs.blotter;

import jclient.Order;

import jfix.TwsEnum;

/**
 * How a commission entered on an order is counted (FIX tag 13): an absolute amount, a percent of
 * the order's value, or an amount per unit.
 */
public final class FixCommissionType extends TwsEnum
{
	private static final long serialVersionUID = 1L;

	public static final FixCommissionType PER_UNIT = new FixCommissionType( 1, "Per unit", 1 );
	public static final FixCommissionType PERCENT = new FixCommissionType( 2, "Percent", 2 );
	public static final FixCommissionType PERCENTAGE = PERCENT;
	public static final FixCommissionType ABSOLUTE = new FixCommissionType( 3, "Absolute", 3 );
	public static final FixCommissionType POINTS = new FixCommissionType( 6, "Points", 6 );

	/** The types offered to every account. */
	public static final FixCommissionType[] STANDARD_TYPES = { ABSOLUTE, PERCENT, PER_UNIT };
	/** The types offered to advisors and institutions. */
	public static final FixCommissionType[] EXTENDED_TYPES = { ABSOLUTE, PERCENT, PER_UNIT, POINTS };

	private FixCommissionType( int key, String name, int fixNumber )
	{
		super( key, name, fixNumber );
	}

	/** The commission of an order as text, in the order's currency. */
	public static String format( Order order, double commission )
	{
		if ( Double.isNaN( commission ) || commission == Double.MAX_VALUE )
		{
			return "";
		}
		String currency = order == null ? "" : order.getCurrency();
		return String.format( "%,.2f", commission ) + ( currency.isEmpty() ? "" : " " + currency );
	}

	/** The type with the FIX number, or null. */
	public static FixCommissionType fromFixNumber( int fixNumber )
	{
		for ( FixCommissionType t : EXTENDED_TYPES )
		{
			if ( t.getFixNumber() == fixNumber )
			{
				return t;
			}
		}
		return null;
	}
}
