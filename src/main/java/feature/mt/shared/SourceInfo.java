package feature.mt.shared;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The news sources a content source is drawn from. Its key is the source as named by the server,
 * a comma-separated list of source codes; the codes are kept sorted so equal lists give equal
 * source strings.
 */
public final class SourceInfo
{
	private final String key;
	private final SortedSet<String> sources;

	public SourceInfo(String key)
	{
		this.key = key;
		TreeSet<String> codes = new TreeSet<>();
		if (key != null)
		{
			for (String code : key.split(","))
			{
				String trimmed = code.trim();
				if (!trimmed.isEmpty())
				{
					codes.add(trimmed);
				}
			}
		}
		this.sources = Collections.unmodifiableSortedSet(codes);
	}

	/** The info of the other source. */
	public SourceInfo(SourceInfo other)
	{
		this(other.key);
	}

	/** The source as named by the server. */
	public String getKey()
	{
		return key;
	}

	/** The source codes, sorted. */
	public SortedSet<String> getSources()
	{
		return sources;
	}

	public boolean contains(String code)
	{
		return sources.contains(code);
	}

	/** The source codes sorted and comma-joined, e.g. "A,B,C". */
	public String toSourceString()
	{
		return String.join(",", sources);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof SourceInfo && sources.equals(((SourceInfo) obj).sources);
	}

	@Override
	public int hashCode()
	{
		return sources.hashCode();
	}

	@Override
	public String toString()
	{
		return toSourceString();
	}
}
