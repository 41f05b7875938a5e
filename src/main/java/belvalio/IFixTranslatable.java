package belvalio;

/**
 * A value written to and read from FIX text: tag=value fields ended by a separator. The write
 * and read hooks call one another in a ring, so an implementation overrides one writer and one
 * reader.
 */
public interface IFixTranslatable<T>
{
  /** The standard FIX field separator. */
  String SOH = "\u0001";

  default String getSeparator()
  {
    return SOH;
  }

  default String serialize()
  {
    return toFixString();
  }

  default String toFixString()
  {
    return toXmlString();
  }

  default String toXmlString()
  {
    return serialize();
  }

  default T deserialize(String text)
  {
    return parse(text);
  }

  default T parse(String text)
  {
    return fromString(text);
  }

  /** Reads the value back from its text; part of the reader ring with deserialize and parse. */
  default T fromString(String text)
  {
    return deserialize(text);
  }

  /** Appends tag=value and the separator; a negative tag appends the value alone; null appends nothing. */
  default void appendTag(StringBuilder sb, int tag, Object value)
  {
    if (value == null)
    {
      return;
    }
    if (tag < 0)
    {
      sb.append(value);
    }
    else
    {
      sb.append(tag).append('=').append(value).append(getSeparator());
    }
  }

  /** Appends tag=1 when the flag is set. */
  default void appendFlag(StringBuilder sb, int tag, boolean flag)
  {
    if (flag)
    {
      appendTag(sb, tag, "1");
    }
  }

  default void appendValue(StringBuilder sb, int tag, int value)
  {
    appendTag(sb, tag, Integer.valueOf(value));
  }

  /** Appends the nested value's own FIX text under the tag. */
  default void appendNested(StringBuilder sb, int tag, IFixTranslatable<?> nested)
  {
    if (nested != null)
    {
      appendTag(sb, tag, nested.serialize());
    }
  }
}
