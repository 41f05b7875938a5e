package norrivio.attribs;

import java.util.Objects;

import feature.selector.SelectorCategory;

import norrivio.Attribute;

import jclient.Order;

import syvivio.SessionKind;

/**
 * Where an order is cleared: the house, or an away firm with its intention.
 */
public class ClearingAttrib extends Attribute<Clearing>
{
	public static final ClearingAttrib INSTANCE = new ClearingAttrib();

	/** The attribute the clearing column edits. */
	public static final ClearingAttrib CLEARING = INSTANCE;

	/** Cleared by the house; what an order falls back to. */
	public static final Clearing DEFAULT = Clearing.getOrCreate(null, Clearing.IB_CODE);
	public static final Clearing DEFAULT_CLEARING = DEFAULT;

	/** States of an order's clearing attribute: in use, or switched off by a "no clearing" choice. */
	public static final String ENABLED = "enabled";
	public static final String DISABLED = "disabled";

	/** The key under which an order's attributes keep the status of its clearing as last refreshed. */
	public static final String STATUS = "clearingStatus";

	/** No clearing at all. */
	public static final Clearing NONE = Clearing.NULL_CLEARING;

	/** No clearing chosen yet. */
	public static final Clearing UNSET = Clearing.NULL_CLEARING_ALT;

	private Clearing m_clearing = UNSET;

	public ClearingAttrib()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}

	public Clearing getClearing()
	{
		return m_clearing;
	}

	public void setClearing(Clearing clearing)
	{
		m_clearing = clearing == null ? UNSET : clearing;
	}

	@Override
	public boolean isUnset()
	{
		return m_clearing == UNSET || m_clearing == NONE;
	}

	@Override
	public String toDisplayString(Order order)
	{
		return isUnset() ? "" : m_clearing.getName();
	}

	@Override
	public boolean hasSameValue(Attribute other)
	{
		return other instanceof ClearingAttrib && Objects.equals(m_clearing, ((ClearingAttrib) other).m_clearing);
	}
}
