/*
 * Clearing value pairing a firm with an intention such as IB, PTA, Away, PerAccount or PerLeg.
 * Instances are interned in a synchronized map keyed by "intention.firm", so getOrCreate returns
 * one shared object per pair. fromIntention turns a single code into a pair, and toFixString and
 * fromFixString write and read the pair as tags 4094 and 4095, with parsing building a fresh
 * uncached instance. equals and hashCode ignore the firm for PerAccount clearings, while
 * isEquivalentTo ignores it whenever either side has none.
 */
package norrivio.attribs;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jfix.FixMessageBase;

import belvalio.IFixTranslatable;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.Util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Clearing implements DontObfuscate, IFixTranslatable<Clearing>
{
	public static final String EMPTY = "";

	public static final String AWAY = "Away";
	public static final String IB_CODE = "IB";
	public static final String PTA_CODE = "PTA";

	public static final String PER_ACCOUNT = "PerAccount";
	public static final String PER_LEG = "PerLeg";

	private static final Logger LOGGER = LogManager.getLogger(Clearing.class);

	/**
	 * Only getOrCreate touches this map, under a lock on the map itself, and entries are never
	 * removed.
	 */
	private final static Map<String, Clearing> INSTANCES = new HashMap<>();
	/**
	 * These are two distinct all-null instances kept outside the cache, and isNone recognizes both
	 * by identity.
	 */
	public final static Clearing NULL_CLEARING = new Clearing(null, null);
	public final static Clearing NULL_CLEARING_ALT = new Clearing(null, null);

	public String getFirm()
	{
		return m_firm;
	}

	public String getIntention()
	{
		return m_intention;
	}

	/** True once the clearing firm is known. */
	public boolean isResolved()
	{
		return m_firm != null && !m_firm.isEmpty();
	}

	private final String m_firm;
	private final String m_intention;
    /**
     * Lazily computed hash in which 0 means not yet computed, so a key string that hashes to 0 is
     * recomputed on every call.
     */
    private transient int hashCache = 0;

	private Clearing()
	{
		m_firm = EMPTY;
		m_intention = EMPTY;
	}

	private Clearing(String firm, String intention)
	{
		m_firm = firm;
		m_intention = intention;
	}

	/** The clearing of the firm and intention, as getOrCreate. */
	public static Clearing of(String firm, String intention)
	{
		return getOrCreate(firm, intention);
	}

	/** True when the clearing differs from the default one, clearing through IB. */
	public boolean isModified()
	{
		return !isEquivalentTo(ClearingAttrib.DEFAULT);
	}

	public static Clearing getOrCreate(String firm, String intention)
	{
		// Null parts become empty in the key, so a null part and an empty part share whichever
		// instance was cached first. For example, firm "F1" with intention "Away" is keyed
		// "Away.F1".
		String key = (intention != null ? intention : "") + "." + (firm != null ? firm : "");
		Clearing clearing;
		synchronized (INSTANCES)
		{
			clearing = INSTANCES.get(key);
			if (clearing == null)
			{
				clearing = new Clearing(firm, intention);
				INSTANCES.put(key, clearing);
			}
		}

		return clearing;
	}

	public static Clearing fromIntention(String intention)
	{
		// For example, "IB" gives firm null with intention IB, while "X" gives firm X with
		// intention Away.
		if (IB_CODE.equals(intention))
			return getOrCreate(null, intention);
		else if (PTA_CODE.equals(intention))
			return getOrCreate(null, intention);
		else
			return getOrCreate(intention, AWAY);
	}

	public String firmOrIntention()
	{
		// An empty firm falls through to the intention, which may itself be null.
		if (StringUtils.isNotEmpty(m_firm)) return m_firm;
		return m_intention;
	}

	public boolean hasNonIbIntention()
	{
		return isNonIbIntention(m_intention);
	}

	public static boolean isNonIbIntention(String intention)
	{
		// A null or empty intention does not count as non-IB.
		return StringUtils.isNotEmpty(intention) && !intention.equals(IB_CODE);
	}

	public boolean isIntentionBlank()
	{
		return StringUtils.isEmpty(m_intention);
	}

	public boolean isIb()
	{
		return StringUtils.isEqual(m_intention, IB_CODE);
	}

	public boolean isPta()
	{
		return StringUtils.isEqual(m_intention, PTA_CODE);
	}

	public boolean isAway()
	{
		return StringUtils.isEqual(m_intention, AWAY);
	}

	public boolean isPerLeg()
	{
		return StringUtils.isEqual(m_intention, PER_LEG);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o instanceof Clearing)
		{
			Clearing other = (Clearing) o;
			// When this clearing is PerAccount, only the intentions are compared and the firms are
			// ignored.
			if (isPerAccount())
			{
				return StringUtils.isEqual(m_intention, other.getIntention());
			}
			return StringUtils.isEqual(m_firm, other.m_firm) && StringUtils.isEqual(m_intention, other.m_intention);
		}
		return false;
	}

	public boolean isEquivalentTo(Clearing other)
	{
		boolean equivalent;
		// A missing firm on either side matches any firm, and the intentions then decide. For
		// example, (null, IB) is equivalent to (F1, IB), but (F1, IB) and (F2, IB) are not.
		if (StringUtils.isEmpty(m_firm) || StringUtils.isEmpty(other.m_firm) || StringUtils.isEqual(m_firm, other.m_firm))
		{
			equivalent = StringUtils.isEqual(m_intention, other.m_intention);
		}
		else
		{
			equivalent = false;
		}
		return equivalent;
	}


	@Override
    public int hashCode()
    {
        if (hashCache == 0)
            hashCache = (isPerAccount() ? m_intention : m_intention + "." + m_firm).hashCode();
        return hashCache;
    }

	@Override
	public String toString()
	{
		return Util.getShortClassName(this) + "=" + m_firm + "/" + m_intention;
	}

	@SuppressWarnings("DeprecatedIsStillUsed")
	@Deprecated
	public boolean isPerAccount()
	{
		return StringUtils.isEqual(m_intention, PER_ACCOUNT);
	}

	public String getFirmAndIntention()
	{
		return m_firm + "/" + m_intention;
	}

	@Override
	public String getSeparator()
	{
		return FixMessageBase.FIELD_SEPARATOR;
	}

	@Override
	public String toFixString()
	{
		StringBuilder sb = new StringBuilder();
		appendField(sb, 4094, m_firm);
		appendField(sb, 4095, m_intention);
		return sb.toString();
	}

	@Override
	public Clearing parse(String value)
	{
		return fromFixString(value);
	}

	public Clearing fromFixString(String value)
	{
		String firm = null;
		String intention = null;
		// The string is split on the FIX field separator. Any token that does not split into
		// exactly two parts on '=', such as "4094=" or "a=b=c", is skipped.
		StringTokenizer st = new StringTokenizer(value, getSeparator());
		while (st.hasMoreElements())
		{
			String[] tmp = st.nextToken().split("=");
			if (StringUtils.isNullOrEmpty((Object) tmp)) continue;
			if (tmp.length == 2)
			{
				// A non-numeric tag throws NumberFormatException out of this method.
				int tag = Integer.parseInt(tmp[0]);
				// 4094 carries the firm, 4095 the intention
				switch(tag)
				{
					case 4094: firm = tmp[1]; break;
					case 4095: intention = tmp[1]; break;
					default: LOGGER.warn("Unexpected tag " + tmp[0] + " when parsing Clearing");
				}
			}
		}
		// Always a new, uncached instance, and any tag that is missing leaves its part null.
		return new Clearing(firm, intention);
	}

	/** Appends "tag=value" and the separator; an empty value is left out. */
	private void appendField(StringBuilder sb, int tag, String value)
	{
		if (StringUtils.isNotEmpty(value))
		{
			// For example, firm F1 appends "4094=F1" followed by the separator.
			sb.append(tag).append('=').append(value).append(getSeparator());
		}
	}

	/** The firm, or the intention without one; empty for none. */
	public String getName()
	{
		String name = firmOrIntention();
		return name == null ? EMPTY : name;
	}

	/** The clearing firm alone; empty when there is none. */
	public String getShortName()
	{
		return m_firm == null ? EMPTY : m_firm;
	}

	/** The clearing firm's account. */
	public String getAccount()
	{
		return getShortName();
	}

	public String getIntent()
	{
		return m_intention == null ? EMPTY : m_intention;
	}

	public boolean hasIntent()
	{
		return !isIntentionBlank();
	}

	/** A firm or an intention is set. */
	public boolean isCleared()
	{
		return StringUtils.isNotEmpty(m_firm) || StringUtils.isNotEmpty(m_intention);
	}

	public boolean isIbClearing()
	{
		return isIb();
	}

	/** Cleared without an outside firm. */
	public boolean isLocal()
	{
		// For example, (null, IB) is local, while (F1, IB) and any Away clearing are not.
		return !isAway() && StringUtils.isEmpty(m_firm);
	}

	/** Clearing set per account or per leg, from several profiles. */
	public boolean isMultiProfile()
	{
		return isPerAccount() || isPerLeg();
	}

	public boolean isNone()
	{
		// Matches the two null instances by identity and, failing that, any clearing with neither
		// part set.
		return this == NULL_CLEARING || this == NULL_CLEARING_ALT || !isCleared();
	}

	/** No clearing of its own: the order defaults decide. */
	public boolean usesOrderDefault()
	{
		return !isCleared();
	}

	/** The code stored for this clearing: the firm, or the intention without one. */
	public String getCode()
	{
		return getName();
	}

	/** The intention is the house code. */
	public boolean isIbCode()
	{
		return isIb();
	}

	/** Cleared away or by an outside firm. */
	public boolean isExternal()
	{
		// For example, PTA counts as external, since any non-empty intention other than IB does.
		return isAway() || hasNonIbIntention();
	}
}
