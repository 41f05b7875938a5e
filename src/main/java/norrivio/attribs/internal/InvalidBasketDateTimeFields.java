package norrivio.attribs.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The date and time fields of a basket order that did not pass their checks, by field name, and
 * whether each held a time alone or a date with a time; the basket reports them grouped by kind.
 */
public class InvalidBasketDateTimeFields implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** What an invalid field held. */
	public enum Type
	{
		/** A time of day. */
		TIME,
		/** A date with a time. */
		DATE_TIME
	}

	private final Map<String, Type> fields = new LinkedHashMap<>();

	/** Notes the field as invalid; a later note of the same field replaces the kind. */
	public synchronized void add(String field, Type type)
	{
		fields.put(field, type);
	}

	/** Forgets the field, e.g. once it was corrected. */
	public synchronized void remove(String field)
	{
		fields.remove(field);
	}

	/** True when a field of the kind is invalid. */
	public synchronized boolean contains(Type type)
	{
		return fields.containsValue(type);
	}

	/** The invalid fields of the kind, in the order they were noted. */
	public synchronized List<String> getFields(Type type)
	{
		List<String> result = new ArrayList<>();
		for (Map.Entry<String, Type> entry : fields.entrySet())
		{
			if (entry.getValue() == type)
			{
				result.add(entry.getKey());
			}
		}
		return result;
	}

	/** True when any field is invalid. */
	public synchronized boolean hasAny()
	{
		return !fields.isEmpty();
	}

	public synchronized boolean isEmpty()
	{
		return fields.isEmpty();
	}

	public synchronized void clear()
	{
		fields.clear();
	}

	@Override
	public synchronized String toString()
	{
		return fields.toString();
	}
}
