/*
 * Holds one news item, built either by parsing a raw FIX string or directly from an id or sequence
 * number with a type and text. An item is shown only when its type allows it and it names one
 * specific exchange. Equality rests on the id or the sequence number, never on the text.
 */
package jfix;

import javax.swing.event.HyperlinkEvent;

import jutils.StringUtils;

public class FixNews extends FixMessageBase
{
	private static final String ALL = "ALL";

	private FixNewsType type = FixNewsType.UNKNOWN_NEWS;
	private String text;
	private String exchange;
	/**
	 * Integer.MAX_VALUE and Long.MAX_VALUE stand for "not set"; hasId and toString test for these
	 * values.
	 */
	private int id = Integer.MAX_VALUE;
	private long sequence = Long.MAX_VALUE;
	private String source;

	public FixNewsType getType()
	{
		return type;
	}

	public String getText()
	{
		return text;
	}

	public String getExchange()
	{
		return exchange;
	}

	public int getId()
	{
		return id;
	}

	public String getSource()
	{
		return source;
	}

	public long getSequence()
	{
		return sequence;
	}
	
	public boolean hasId()
	{
		return (id != Integer.MAX_VALUE);
	}
	
	// Hyperlink events are not handled by default.
	public boolean handleHyperlink(HyperlinkEvent e)
	{
		return false;
	}
	
	public FixNews(final String msgStr)
	{
		final FixFieldReader reader = FixFieldReader.parse(msgStr);
		// This constructor fills type, text, exchange and id only, so sequence keeps
		// Long.MAX_VALUE and source stays null.
		type = FixNewsType.get(reader.getInt(61));
		text = reader.getString(148);
		exchange = reader.getString(207);
		id = reader.getInt(6143);
	}

	public FixNews(final int id, final FixNewsType type, final String text)
	{
		this.text = text;
		this.id = id;
		this.type = type;
	}

	public FixNews(final long sequence, final FixNewsType type, final String text, final String source)
	{
		this.text = text;
		this.sequence = sequence;
		this.type = type;
		this.source = source;
	}

	public boolean isVisible()
	{
		if (!type.showInBulletinWin()) // News can be filtered by type
		{
			return false;
		}
		// A null or empty exchange hides the item, and so does "ALL" in any letter case with
		// surrounding spaces, so only items for a named exchange are visible.
		if (StringUtils.isEmpty(exchange))
		{
			return false;
		}
		return !ALL.equalsIgnoreCase(exchange.trim());
	}

	public boolean isResolution()
	{
		// Requires a visible item whose text contains "RESOLUTION" in any case; "Resolution
		// passed" qualifies, and null text does not.
		return isVisible() && (text != null) && (text.toUpperCase().indexOf("RESOLUTION") >= 0);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof FixNews))
		{
			return false;
		}
		FixNews n = (FixNews) obj;
		// The id decides when both have one, otherwise the sequence number.
		boolean mightBeSame = n.hasId();
		if (mightBeSame)
		{
			if (hasId())
			{
				mightBeSame = id == n.id;
			}
			else
			{
				mightBeSame = (sequence == n.sequence);
			}				
		}
		else
		{
			// Two items built from strings carry no sequence, so both hold Long.MAX_VALUE; when
			// the other has no id they therefore compare equal here.
			mightBeSame = (sequence == n.sequence);
		}
		return mightBeSame;
	}

	@Override
	public String toString()
	{
		// An absent id prints as empty, and the sequence appears in brackets only when set.
		return "id : " + (id == Integer.MAX_VALUE ? "" : id)
			    + (sequence != Long.MAX_VALUE ? "[" + sequence + "]" : "")
			    + " type: " + type
			    + " specifiedExch: " + exchange
			    + " finalSEM: " + isResolution()
			    + " News: " + text;
	}
}
