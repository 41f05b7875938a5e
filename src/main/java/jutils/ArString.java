package jutils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A list of texts, as saved in settings: written as the texts joined with ";".
 */
public class ArString extends ArrayList<String> {
  private static final long serialVersionUID = 1L;
  public static final String SEPARATOR = ";";

  public ArString() {
  }

  public ArString(Collection<String> values) {
    super(values == null ? new ArrayList<>() : values);
  }

  public ArString(String... values) {
    if (values != null) {
      addAll(Arrays.asList(values));
    }
  }

  /** Whether the list holds any of the texts. */
  public boolean containsAny(Collection<String> values) {
    if (values != null) {
      for (String value : values) {
        if (contains(value)) {
          return true;
        }
      }
    }
    return false;
  }

  /** A list of one text. */
  public static ArString of(String value) {
    return new ArString(value);
  }

  /** The texts of a ";" or "," separated text; empty parts are left out. */
  public static ArString parse(Object text) {
    ArString out = new ArString();
    for (String s : StringUtils.nullToEmpty(text).split("[;,]")) {
      if (!s.trim().isEmpty()) {
        out.add(s.trim());
      }
    }
    return out;
  }

  /** True when every text of the part is in the whole (texts compared as they are). */
  public static boolean isSubset(Collection<String> part, ArString whole) {
    return part == null || whole != null && whole.containsAll(part);
  }

  /** True when the two lists share at least one text. */
  public boolean intersects(ArString other) {
    return other != null && !java.util.Collections.disjoint(this, other);
  }

  public String getString(int index) {
    return get(index);
  }

  public String[] getStrings() {
    return toArray(new String[0]);
  }

  public ArString copy() {
    return new ArString((Collection<String>) this);
  }

  /** The texts joined with ";". */
  @Override
  public String toString() {
    return String.join(SEPARATOR, this);
  }
}
