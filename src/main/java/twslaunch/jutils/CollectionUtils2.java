package twslaunch.jutils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import jutils.StringUtils;

/**
 * Collection checks and helpers: emptiness, comparison of contents, splitting into batches and
 * dumping maps to a {@link StateSink}.
 */
public final class CollectionUtils2 {
  private CollectionUtils2() {
  }

  /** True for null or an empty collection, map or array. */
  public static boolean isEmpty(Object c) {
    return StringUtils.isEmpty(c);
  }

  public static boolean isNotEmpty(Object c) {
    return !StringUtils.isEmpty(c);
  }

  public static boolean isNullOrEmpty(Object c) {
    return StringUtils.isEmpty(c);
  }

  public static boolean nullOrEmpty(Object c) {
    return StringUtils.isEmpty(c);
  }

  public static boolean hasElements(Object c) {
    return !StringUtils.isEmpty(c);
  }

  /** True for null or an empty collection. */
  public static boolean a(Collection<?> c) {
    return c == null || c.isEmpty();
  }

  /** Empties the collection. */
  public static void a(Object c) {
    if (c instanceof Collection) {
      ((Collection<?>) c).clear();
    } else if (c instanceof Map) {
      ((Map<?, ?>) c).clear();
    }
  }

  /** True when both hold the same elements, in any order and counting each once. */
  public static boolean sameContents(Collection<?> a, Collection<?> b) {
    if (a == null || b == null) {
      return StringUtils.isEmpty(a) && StringUtils.isEmpty(b);
    }
    return new HashSet<>(a).equals(new HashSet<>(b));
  }

  /** The list cut into consecutive batches of at most the size. */
  public static <T> List<List<T>> partition(List<T> list, int size) {
    List<List<T>> out = new ArrayList<>();
    int step = Math.max(1, size);
    for (int i = 0; i < list.size(); i += step) {
      out.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + step))));
    }
    return out;
  }

  /** Removes the null elements. */
  public static void removeNulls(List<?> list) {
    if (list != null) {
      list.removeIf(Objects::isNull);
    }
  }

  public static <T> void sort(List<T> list, Comparator<? super T> order) {
    if (list != null) {
      list.sort(order);
    }
  }

  /** Writes the map to the sink under the title, one "key = value" line per entry, sorted by key text. */
  public static void dump(Map<?, ?> map, String title, StateSink sink) {
    sink.write("---------- " + title + " (" + (map == null ? 0 : map.size()) + ") ----------");
    if (map == null) {
      return;
    }
    Map<String, Object> sorted = new TreeMap<>();
    for (Map.Entry<?, ?> e : map.entrySet()) {
      sorted.put(String.valueOf(e.getKey()), e.getValue());
    }
    for (Map.Entry<String, Object> e : sorted.entrySet()) {
      sink.write("  " + e.getKey() + " = " + e.getValue());
    }
  }

  public static void dumpMap(Map<?, ?> map, String title, StateSink sink) {
    dump(map, title, sink);
  }
}
