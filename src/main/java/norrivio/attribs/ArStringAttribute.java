/*
 * Holds an attribute value that is a list of strings. Display joins the entries with commas, and
 * two attributes match only when they are the same concrete class with equal lists.
 */
package norrivio.attribs;

import java.util.Objects;

import feature.selector.SelectorKind;

import norrivio.Attribute;

import jclient.Order;

import jutils.ArString;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * An attribute whose value is a list of strings; an empty or missing list leaves it unset.
 */
public abstract class ArStringAttribute extends Attribute<ArString>
{
	private ArString m_value;

	protected ArStringAttribute(int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag)
	{
		super(position, sessionKind, selectorKind, fixTag, helpTopic, tag);
	}

	public ArString getValue()
	{
		return m_value;
	}

	public void setValue(ArString value)
	{
		m_value = value;
	}

	@Override
	public boolean isUnset()
	{
		return m_value == null || m_value.isEmpty();
	}

	@Override
	public String toDisplayString(Order order)
	{
		// For example, a list of "A" and "B" shows as "A, B"; an unset value shows as an empty
		// string.
		return isUnset() ? "" : String.join(", ", m_value);
	}

	@Override
	public boolean hasSameValue(Attribute other)
	{
		// The getClass check keeps two different subclasses holding equal lists from matching, and
		// Objects.equals lets two null lists match.
		return other instanceof ArStringAttribute && other.getClass() == getClass()
			&& Objects.equals(m_value, ((ArStringAttribute) other).m_value);
	}
}
