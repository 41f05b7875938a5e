/*
 * Parses strings into values of type V and formats values back into text.
 */
package jutils;

import java.text.ParseException;

public interface  ValueFormat<V>
{
  public V                  parse(String valueString, boolean isApproximate) throws ParseException;
  public String formatWith(V value, boolean useComma);
  public String formatAny(Object object);
  public String toText(V value);

  /** The number formatted as any value. */
  default String format(double value) {
    // The double is autoboxed to a Double and passed to formatAny.
    return formatAny(value);
  }
}
