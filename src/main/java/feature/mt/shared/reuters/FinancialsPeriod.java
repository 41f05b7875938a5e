package feature.mt.shared.reuters;

import java.util.Objects;

/**
 * The pair of keys (primary and secondary) a news tag entry is filed under. A tag set writes the
 * pair most of its entries share once, instead of with every entry; equal pairs are equal keys.
 */
public final class FinancialsPeriod
{
	private final String primary;
	private final String secondary;

	/** The pair of an entry without keys. */
	public FinancialsPeriod()
	{
		this(null, null);
	}

	/** The pair the entry is filed under. */
	public FinancialsPeriod(ReutersEntry entry)
	{
		this(entry.getPrimaryKey(), entry.getSecondaryKey());
	}

	public FinancialsPeriod(String primary, String secondary)
	{
		this.primary = primary;
		this.secondary = secondary;
	}

	public static String primaryKey(FinancialsPeriod key)
	{
		return key == null ? null : key.primary;
	}

	public static String secondaryKey(FinancialsPeriod key)
	{
		return key == null ? null : key.secondary;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof FinancialsPeriod))
		{
			return false;
		}
		FinancialsPeriod other = (FinancialsPeriod) obj;
		return Objects.equals(primary, other.primary) && Objects.equals(secondary, other.secondary);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(primary, secondary);
	}

	@Override
	public String toString()
	{
		return primary + "/" + secondary;
	}
}
